/*
 * Facade over AppCacheManager; each public method makes one delegate call and returns its result
 * unchanged. The component is set in onCreate, which must come before any other call. Cache
 * scanning comes in two forms with the same listener type: one returns at once, the other blocks.
 */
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
  /**
   * Null until onCreate; any method called earlier throws NullPointerException.
   */
  private AppCacheManager appCacheManager;

  OptimizeManager()
  {
  }

  /**
   * The context and observer are handed on as given.
   */
  public final void clearAllCache(Context paramContext, IPackageDataObserver paramIPackageDataObserver)
  {
    this.appCacheManager.freeStorage(paramContext, paramIPackageDataObserver);
  }

  /**
   * Passes the package name to restartApp without checks.
   */
  public final void closeApp(String pkgName)
  {
    this.appCacheManager.restartApp(pkgName);
  }

  /**
   * Returns the number of apps closed.
   */
  public final int closeApps(List<? extends AppEntity> apps, String[] paramArrayOfString)
  {
    return this.appCacheManager.restartPackages(apps, paramArrayOfString);
  }

  /**
   * Returns at once; the listener gets the results as they come.
   */
  public final void getAllCacheDataAsync(IScanCacheListener paramIScanCacheListener)
  {
    this.appCacheManager.scanCache(paramIScanCacheListener);
  }

  /**
   * Returns once every app's cache size has come back.
   */
  public final void getAllCacheDataBlock(IScanCacheListener paramIScanCacheListener)
  {
    this.appCacheManager.clearCache(paramIScanCacheListener);
  }

  /**
   * The three flags go through in the order they are declared.
   */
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

  /**
   * Base setup runs first; a component of another type makes the cast throw ClassCastException.
   */
  final void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
    // The cast relies on ManagerCreator mapping this class to AppCacheManager.
    this.appCacheManager = ((AppCacheManager)paramManagerComponent);
  }
}
