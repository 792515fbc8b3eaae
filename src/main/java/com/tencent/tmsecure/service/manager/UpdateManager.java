/*
 * A thin front over an UpdateController. Each public call forwards its arguments unchanged to the
 * controller stored by onCreate, so every method needs onCreate to have run first; otherwise the
 * field is still null and the call throws a NullPointerException. Listeners and the cancel state
 * are kept by the controller, not by this class.
 */
package com.tencent.tmsecure.service.manager;

import android.content.Context;

import com.tencent.tmsecure.entity.UpdateInfo;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.IUpdateCheckListener;
import com.tencent.tmsecure.service.IUpdateListener;

import java.util.List;

import unnamed.ManagerComponent;
import unnamed.UpdateController;

/**
 * Forwards update checks and downloads to the UpdateController set in onCreate.
 */
public final class UpdateManager extends BaseManager
{
  /**
   * Assigned once in onCreate from the component the framework supplies; null until then.
   */
  private UpdateController updateController;

  /**
   * Package-private, so clients can't construct instances; they come from code in this package.
   */
  UpdateManager()
  {
  }

  public final void cancelUpdate()
  {
    this.updateController.stopUpdate();
  }

  /**
   * @param flags bit mask: 2 location database, 4 SMS rule store, 8 virus base
   */
  public final void checkInfoBaseUpdate(int flags)
  {
    this.updateController.checkUpdate(flags);
  }

  public final void checkSoftUpdate()
  {
    this.updateController.checkSoftwareUpdate();
  }

  /**
   * The list goes to startUpdate exactly as given; this method neither filters nor copies it.
   */
  public final void getRemoteFile(List<UpdateInfo> updateInfos)
  {
    this.updateController.startUpdate(updateInfos);
  }

  /**
   * True once the update was stopped or cancelled; the component names this isCanceled.
   */
  public final boolean isCanceled()
  {
    return this.updateController.isCanceled();
  }

  final void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
    // The cast relies on ManagerCreator mapping this class to UpdateController.
    this.updateController = ((UpdateController)paramManagerComponent);
  }

  public final void setCheckListener(IUpdateCheckListener paramIUpdateCheckListener)
  {
    this.updateController.setCheckListener(paramIUpdateCheckListener);
  }

  public final void setUpdateListener(IUpdateListener paramIUpdateListener)
  {
    this.updateController.setUpdateListener(paramIUpdateListener);
  }
}
