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
  private PackageChangeMonitor packageChangeMonitor;

  PackageChangedManager()
  {
  }

  public final AbsPackageChangedListener addListener(AbsPackageChangedListener listener)
  {
    return this.packageChangeMonitor.addListener(listener);
  }

  final void onCreate(IManagerFactor factor, Context context, ManagerComponent component)
  {
    super.onCreate(factor, context, component);
    // The cast relies on ManagerCreator mapping this class to PackageChangeMonitor.
    this.packageChangeMonitor = ((PackageChangeMonitor)component);
  }

  public final AbsPackageChangedListener removeListener(AbsPackageChangedListener listener)
  {
    return this.packageChangeMonitor.removeListener(listener);
  }
}
