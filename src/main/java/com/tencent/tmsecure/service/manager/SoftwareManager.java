/*
 * Facade over SoftwareHelper for listing installed apps and APK files, reading their details,
 * versions and sizes, and launching, installing or uninstalling them. Instance methods need the
 * helper set in onCreate; the static helpers for sorting, the details screen, install and
 * uninstall do not touch it. The two isPackageInstalled overloads hold the only logic, reading the
 * helper's results.
 */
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
  /**
   * Null until onCreate; any instance method called earlier throws NullPointerException.
   */
  private SoftwareHelper softwareHelper;

  /**
   * Package-private, so instances are built only inside this package.
   */
  SoftwareManager()
  {
  }

  /**
   * Sorts the list in place by app name.
   */
  public static void sortByAlpha(List<? extends AppEntity> apps)
  {
    // Static, so it works without an instance or onCreate.
    SoftwareHelper.sortByName(apps);
  }

  public final AppEntity getAdvancedApkInfo(AppEntity paramAppEntity, int flags)
  {
    return this.softwareHelper.getAdvancedApkInfo(paramAppEntity, flags);
  }

  /**
   * @param flags bit mask: 1 certificate MD5, 2 permissions
   */
  public final AppEntity getAdvancedAppInfo(AppEntity paramAppEntity, int flags)
  {
    return this.softwareHelper.getAdvancedAppInfo(paramAppEntity, flags);
  }

  /**
   * @param scope 0 system apps, 1 user apps, 2 all apps
   * @param order 0 sorts the list by app name
   */
  public final List<AppEntity> getAllInstalledApp(int scope, boolean withIcon, boolean withCert, boolean withPermissions, int order)
  {
    return this.softwareHelper.getInstalledApps(scope, withIcon, withCert, withPermissions, order);
  }

  public final Drawable getApkIcon(String path)
  {
    return this.softwareHelper.getApkIcon(path);
  }

  public final List<AppEntity> getApkList(File paramFile, String[] paramArrayOfString, boolean withIcon, boolean keepBroken)
  {
    return this.softwareHelper.getApkList(paramFile, paramArrayOfString, withIcon, keepBroken);
  }

  public final List<AppEntity> getApkListFromSDCard(String[] paramArrayOfString, boolean withIcon, boolean keepBroken)
  {
    return this.softwareHelper.getApkListFromSDCard(paramArrayOfString, withIcon, keepBroken);
  }

  public final void getAppSize(List<? extends AppEntity> apps, SizeListener paramSizeListener)
  {
    this.softwareHelper.getAppSize(apps, paramSizeListener);
  }

  /**
   * @return -1 not installed, 0 the same version, 1 the installed one is older, 2 it is newer
   */
  public final int getAppVersionStatus(String pkgName, int versionCode)
  {
    return this.softwareHelper.getAppVersionStatus(pkgName, versionCode);
  }

  public final ApplicationInfo getApplicationInfo(String pkgName)
  {
    return this.softwareHelper.getApplicationInfo(pkgName);
  }

  public final AppEntity getBasicApkInfo(String path)
  {
    return this.softwareHelper.getBasicApkInfo(path);
  }

  /**
   * Same helper call as getBasicAppInfoWithoutIcon, but it passes true where that one passes
   * false.
   */
  public final AppEntity getBasicAppInfo(ApplicationInfo paramApplicationInfo)
  {
    return this.softwareHelper.getBasicAppInfo(paramApplicationInfo, true);
  }

  public final AppEntity getBasicAppInfo(String pkgName)
  {
    return this.softwareHelper.getBasicAppInfo(pkgName);
  }

  public final AppEntity getBasicAppInfoWithoutIcon(ApplicationInfo paramApplicationInfo)
  {
    return this.softwareHelper.getBasicAppInfo(paramApplicationInfo, false);
  }

  public final PackageInfo getPackageInfo(String pkgName)
  {
    return this.softwareHelper.getPackageInfo(pkgName);
  }

  /**
   * Calls a static helper, so it does not depend on the softwareHelper field; installApp and
   * uninstallApp work the same way.
   */
  public final void goToInstalledAppDetails(Context paramContext, String pkgName)
  {
    SoftwareHelper.showAppDetails(paramContext, pkgName);
  }

  public final void installApp(File paramFile, Context paramContext)
  {
    SoftwareHelper.installApk(paramFile, paramContext);
  }

  public final boolean isPackageInstalled(String pkgName)
  {
    // Installed means the helper returned a PackageInfo; null means the package was not found.
    return this.softwareHelper.getPackageInfo(pkgName) != null;
  }

  /**
   * True when the package is installed at this version code or a newer one.
   */
  public final boolean isPackageInstalled(String pkgName, int versionCode)
  {
    // Status -1 (not installed) and 1 (installed one older) give false, and 0 or 2 give true; e.g.
    // installed versionCode 7 asked with 5 gives status 2, so true.
    int status = this.softwareHelper.getAppVersionStatus(pkgName, versionCode);
    return (status == 0) || (status == 2);
  }

  /**
   * Base setup runs first; a component of another type makes the cast throw ClassCastException.
   */
  final void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
    // The cast relies on ManagerCreator mapping this class to SoftwareHelper.
    this.softwareHelper = ((SoftwareHelper)paramManagerComponent);
  }

  public final void startUpApp(String pkgName)
  {
    this.softwareHelper.startApp(pkgName);
  }

  /**
   * flag is passed through unchanged.
   */
  public final void uninstallApp(String pkgName, Activity paramActivity, boolean flag)
  {
    SoftwareHelper.uninstallPackage(pkgName, paramActivity, flag);
  }
}
