/*
 * Wraps the monitor set in onCreate; addListener and removeListener hand the listener over and
 * return whatever the monitor returns.
 */
package com.tencent.tmsecure.service.manager;

import android.content.Context;

import com.tencent.tmsecure.service.AbsPackageChangedListener;
import com.tencent.tmsecure.service.IManagerFactor;

import unnamed.ManagerComponent;
import unnamed.PackageChangeMonitor;

/**
 * Every call forwards to the PackageChangeMonitor set in onCreate.
 */
public final class PackageChangedManager extends BaseManager
{
  /**
   * Null until onCreate, so adding or removing a listener earlier throws NullPointerException.
   */
  private PackageChangeMonitor packageChangeMonitor;

  PackageChangedManager()
  {
  }

  public final AbsPackageChangedListener addListener(AbsPackageChangedListener paramAbsPackageChangedListener)
  {
    return this.packageChangeMonitor.addListener(paramAbsPackageChangedListener);
  }

  final void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
    // The cast relies on ManagerCreator mapping this class to PackageChangeMonitor.
    this.packageChangeMonitor = ((PackageChangeMonitor)paramManagerComponent);
  }

  public final AbsPackageChangedListener removeListener(AbsPackageChangedListener paramAbsPackageChangedListener)
  {
    return this.packageChangeMonitor.removeListener(paramAbsPackageChangedListener);
  }
}
