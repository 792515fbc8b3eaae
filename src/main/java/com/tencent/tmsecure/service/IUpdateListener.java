package com.tencent.tmsecure.service;

/**
 * Callbacks of an update run. onUpdateFinished gets the flags of the items attempted.
 */
public abstract interface IUpdateListener
{
  public abstract void onProgressChanged(int paramInt);

  public abstract void onUpdateEvent(int paramInt);

  public abstract void onUpdateFinished(int paramInt);

  public abstract void onUpdateStarted();
}
