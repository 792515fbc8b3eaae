/*
 * Gets a NetworkInfoEntity each time the stats it describes change.
 */
package com.tencent.tmsecure.service;

import com.tencent.tmsecure.entity.NetworkInfoEntity;

public abstract interface INetworkManagerCallBack
{
  public abstract void onChange(NetworkInfoEntity entity);
}
