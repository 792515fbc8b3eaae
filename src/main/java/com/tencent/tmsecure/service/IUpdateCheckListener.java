/*
 * Three callbacks: started, one per error code, and finished with the UpdateCheckResult.
 */
package com.tencent.tmsecure.service;

import com.tencent.tmsecure.entity.UpdateCheckResult;

/**
 * Callbacks of an update check: started, an error code per failed request, then the result.
 */
public abstract interface IUpdateCheckListener
{
  public abstract void onCheckEvent(int errorCode);

  public abstract void onCheckFinished(UpdateCheckResult paramUpdateCheckResult);

  public abstract void onCheckStarted();
}
