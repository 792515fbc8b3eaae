/*
 * Each package added, removed or reinstalled event comes in through a package-private underscore
 * method that starts a new thread, given this listener and the package name. The public abstract
 * methods are the ones subclasses implement.
 */
package com.tencent.tmsecure.service;

import unnamed.PackageAddedThread;
import unnamed.PackageReinstallNotifier;
import unnamed.PackageRemovedThread;

public abstract class AbsPackageChangedListener
{
  final void _onPackageAdded(String packageName)
  {
    new PackageAddedThread(this, packageName).start();
  }

  public abstract void onPackageAdded(String packageName);

  final void _onPackageRemoved(String packageName)
  {
    new PackageRemovedThread(this, packageName).start();
  }

  public abstract void onPackageRemoved(String packageName);

  final void _onPackageReInstall(String packageName)
  {
    new PackageReinstallNotifier(this, packageName).start();
  }

  public abstract void onPackageReinstall(String packageName);
}
