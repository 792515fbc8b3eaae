package com.tencent.tmsecure.service.manager;

import android.content.Context;
import android.content.pm.IPackageDataObserver;

import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.IScanCacheListener;

import java.util.List;

import unnamed.AppCacheManager;
import unnamed.ManagerComponent;

/**
 * Forwards running-app, memory and cache calls to the AppCacheManager set in onCreate. Memory
 * values are in kB.
 */
public final class OptimizeManager extends BaseManager
{
  private AppCacheManager appCacheManager;

  OptimizeManager()
  {
  }

  public final void clearAllCache(Context context, IPackageDataObserver observer)
  {
    this.appCacheManager.freeStorage(context, observer);
  }

  public final void closeApp(String pkgName)
  {
    this.appCacheManager.restartApp(pkgName);
  }

  /**
   * Returns the number of apps closed.
   */
  public final int closeApps(List<? extends AppEntity> apps, String[] excludedPackages)
  {
    return this.appCacheManager.restartPackages(apps, excludedPackages);
  }

  /**
   * Returns at once; the listener gets the results as they come.
   */
  public final void getAllCacheDataAsync(IScanCacheListener listener)
  {
    this.appCacheManager.scanCache(listener);
  }

  /**
   * Returns once every app's cache size has come back.
   */
  public final void getAllCacheDataBlock(IScanCacheListener listener)
  {
    this.appCacheManager.clearCache(listener);
  }

  public final List<AppEntity> getAllRunningTask(boolean includeSelf, boolean withIcon, boolean includeSystemApps)
  {
    return this.appCacheManager.getRunningApps(includeSelf, withIcon, includeSystemApps);
  }

  public final long getFreeMemery()
  {
    return this.appCacheManager.getAvailableMemory();
  }

  public final long getTotalMemery()
  {
    return this.appCacheManager.getTotalMemory();
  }

  final void onCreate(IManagerFactor factor, Context context, ManagerComponent component)
  {
    super.onCreate(factor, context, component);
    // The cast relies on ManagerCreator mapping this class to AppCacheManager.
    this.appCacheManager = ((AppCacheManager)component);
  }
}
