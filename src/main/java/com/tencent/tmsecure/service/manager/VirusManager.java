/*
 * Gives clients virus scanning by delegating to the VirusHelper bound in onCreate. nativeScan
 * passes its apps, listener, result list and mode through unchanged, so verdicts end up in the
 * caller's own list. Calling it before onCreate throws a NullPointerException on the unset helper.
 */
package com.tencent.tmsecure.service.manager;

import android.content.Context;

import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.entity.VirusScanResult;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.IVirusScanListener;

import java.util.List;

import unnamed.ManagerComponent;
import unnamed.VirusHelper;

/**
 * Forwards virus scans to the VirusHelper set in onCreate.
 */
public final class VirusManager extends BaseManager
{
  /**
   * Set once in onCreate and never reassigned; null until then.
   */
  private VirusHelper virusHelper;

  VirusManager()
  {
  }

  /**
   * Scans the apps on the caller's thread and adds the verdicts to the results list.
   *
   * @param mode 0 gives every app a result; 1 only the apps found risky or infected
   */
  public final void nativeScan(List<? extends AppEntity> apps, IVirusScanListener paramIVirusScanListener, List<VirusScanResult> results, int mode)
  {
    // Because the scan runs on the caller's thread, a UI-thread caller stalls until every app has
    // been checked.
    this.virusHelper.scanApps(apps, paramIVirusScanListener, results, mode);
  }

  final void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
    // The cast relies on ManagerCreator mapping this class to VirusHelper.
    this.virusHelper = ((VirusHelper)paramManagerComponent);
  }
}
