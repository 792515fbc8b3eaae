/*
 * Callbacks for an update run: start, progress, error codes, and finish with a bit mask.
 */
package com.tencent.tmsecure.service;

/**
 * Callbacks of an update run. onUpdateFinished gets the flags of the items attempted.
 */
public abstract interface IUpdateListener
{
  public abstract void onProgressChanged(int progress);

  public abstract void onUpdateEvent(int errorCode);

  public abstract void onUpdateFinished(int updatedFlags);

  public abstract void onUpdateStarted();
}
