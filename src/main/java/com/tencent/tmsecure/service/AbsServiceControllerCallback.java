/*
 * A binder callback stub that answers permission requests. onRequest is final, so subclasses
 * cannot change how requests are routed; they supply onHandleSyncRequest, whose return value
 * becomes the reply, and onHandleAslynRequest. The async path hands this callback and the request
 * to an AsyncRequestHandler thread.
 */
package com.tencent.tmsecure.service;

import android.os.RemoteException;

import com.tencent.tmsecure.entity.PermissionRequestInfo;
import com.tencent.tmsecure.entity.PermissionTable;

import unnamed.AsyncRequestHandler;
import unnamed.ServiceCallback;

public abstract class AbsServiceControllerCallback extends ServiceCallback.Stub
{
  @Override
  public final int onRequest(PermissionRequestInfo request)
    throws RemoteException
  {
    // States 0 and 1 start an async handler and return PERMISSION_MODE_ACCEPT at once; state 2
    // returns onHandleSyncRequest's result, or PermissionTable.PERMISSION_MODE_ABORT (refuse) if
    // it throws.
    int defaultPermissionMode = PermissionTable.PERMISSION_MODE_ACCEPT;
    if ((request.mState == 1) || (request.mState == 0))
    {
      AsyncRequestHandler thread = new AsyncRequestHandler(this, request);
      thread.start();
    } else if (request.mState == 2) {
      try {
        defaultPermissionMode = onHandleSyncRequest(request);
      } catch (Exception e) {
        e.printStackTrace();
        defaultPermissionMode = PermissionTable.PERMISSION_MODE_ABORT;
      }
    }

    // Any state other than 0, 1 or 2 returns PERMISSION_MODE_ACCEPT, and no handler runs.
    return defaultPermissionMode;
  }

  protected abstract int onHandleSyncRequest(PermissionRequestInfo paramPermissionRequestInfo)
    throws Exception;

  public abstract void onHandleAslynRequest(PermissionRequestInfo paramPermissionRequestInfo)
    throws Exception;
}
