package com.tencent.tmsecure.service.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.SizeListener;

import java.io.File;
import java.util.List;

import unnamed.ManagerComponent;
import unnamed.SoftwareHelper;

/**
 * Forwards installed-app and APK-file calls to the SoftwareHelper set in onCreate.
 */
public final class SoftwareManager extends BaseManager
{
  private SoftwareHelper softwareHelper;

  SoftwareManager()
  {
  }

  /**
   * Sorts the list in place by app name.
   */
  public static void sortByAlpha(List<? extends AppEntity> paramList)
  {
    SoftwareHelper.sortByName(paramList);
  }

  public final AppEntity getAdvancedApkInfo(AppEntity paramAppEntity, int paramInt)
  {
    return this.softwareHelper.getAdvancedApkInfo(paramAppEntity, paramInt);
  }

  /**
   * @param paramInt bit mask: 1 certificate MD5, 2 permissions
   */
  public final AppEntity getAdvancedAppInfo(AppEntity paramAppEntity, int paramInt)
  {
    return this.softwareHelper.getAdvancedAppInfo(paramAppEntity, paramInt);
  }

  /**
   * @param paramInt1 0 system apps, 1 user apps, 2 all apps
   * @param paramInt2 0 sorts the list by app name
   */
  public final List<AppEntity> getAllInstalledApp(int paramInt1, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, int paramInt2)
  {
    return this.softwareHelper.getInstalledApps(paramInt1, paramBoolean1, paramBoolean2, paramBoolean3, paramInt2);
  }

  public final Drawable getApkIcon(String paramString)
  {
    return this.softwareHelper.getApkIcon(paramString);
  }

  public final List<AppEntity> getApkList(File paramFile, String[] paramArrayOfString, boolean paramBoolean1, boolean paramBoolean2)
  {
    return this.softwareHelper.getApkList(paramFile, paramArrayOfString, paramBoolean1, paramBoolean2);
  }

  public final List<AppEntity> getApkListFromSDCard(String[] paramArrayOfString, boolean paramBoolean1, boolean paramBoolean2)
  {
    return this.softwareHelper.getApkListFromSDCard(paramArrayOfString, paramBoolean1, paramBoolean2);
  }

  public final void getAppSize(List<? extends AppEntity> paramList, SizeListener paramSizeListener)
  {
    this.softwareHelper.getAppSize(paramList, paramSizeListener);
  }

  /**
   * @return -1 not installed, 0 the same version, 1 the installed one is older, 2 it is newer
   */
  public final int getAppVersionStatus(String paramString, int paramInt)
  {
    return this.softwareHelper.getAppVersionStatus(paramString, paramInt);
  }

  public final ApplicationInfo getApplicationInfo(String paramString)
  {
    return this.softwareHelper.getApplicationInfo(paramString);
  }

  public final AppEntity getBasicApkInfo(String paramString)
  {
    return this.softwareHelper.getBasicApkInfo(paramString);
  }

  public final AppEntity getBasicAppInfo(ApplicationInfo paramApplicationInfo)
  {
    return this.softwareHelper.getBasicAppInfo(paramApplicationInfo, true);
  }

  public final AppEntity getBasicAppInfo(String paramString)
  {
    return this.softwareHelper.getBasicAppInfo(paramString);
  }

  public final AppEntity getBasicAppInfoWithoutIcon(ApplicationInfo paramApplicationInfo)
  {
    return this.softwareHelper.getBasicAppInfo(paramApplicationInfo, false);
  }

  public final PackageInfo getPackageInfo(String paramString)
  {
    return this.softwareHelper.getPackageInfo(paramString);
  }

  public final void goToInstalledAppDetails(Context paramContext, String paramString)
  {
    SoftwareHelper.showAppDetails(paramContext, paramString);
  }

  public final void installApp(File paramFile, Context paramContext)
  {
    SoftwareHelper.installApk(paramFile, paramContext);
  }

  public final boolean isPackageInstalled(String paramString)
  {
    return this.softwareHelper.getPackageInfo(paramString) != null;
  }

  /**
   * True when the package is installed at this version code or a newer one.
   */
  public final boolean isPackageInstalled(String paramString, int paramInt)
  {
    int i = this.softwareHelper.getAppVersionStatus(paramString, paramInt);
    return (i == 0) || (i == 2);
  }

  final void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
    // The cast relies on ManagerCreator mapping this class to SoftwareHelper.
    this.softwareHelper = ((SoftwareHelper)paramManagerComponent);
  }

  public final void startUpApp(String paramString)
  {
    this.softwareHelper.startApp(paramString);
  }

  public final void uninstallApp(String paramString, Activity paramActivity, boolean paramBoolean)
  {
    SoftwareHelper.uninstallPackage(paramString, paramActivity, paramBoolean);
  }
}
