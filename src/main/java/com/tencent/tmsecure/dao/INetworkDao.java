/*
 * Store for traffic accounting, mostly set and get pairs: monthly mobile and Wi-Fi usage, a total
 * GPRS value and the monthly closing day, a service on/off flag, the last raw counter snapshot and
 * the last summary entity. A history list is filled by insert and read by getAll, and the two
 * clear methods reset state. Units and how months roll over are left to the implementer and its
 * callers.
 */
package com.tencent.tmsecure.dao;

import com.tencent.tmsecure.entity.NetDataEntity;
import com.tencent.tmsecure.entity.NetworkInfoEntity;

import java.util.List;

public abstract interface INetworkDao
{
  public abstract void clearAll();

  public abstract void clearLastNetworkInfoEntity();

  public abstract List<NetworkInfoEntity> getAll();

  public abstract int getClosingDayForMonth();

  public abstract long getGPRSUsedForMonth();

  public abstract NetDataEntity getLastNetDataEntity();

  public abstract NetworkInfoEntity getLastNetworkInfoEntity();

  public abstract boolean getNetWorkServiceStatus();

  public abstract long getTotalGPRS();

  public abstract long getWifiUsedFlowForMonth();

  public abstract long getWifiUsedTimeForMonth();

  public abstract void insert(NetworkInfoEntity entity);

  public abstract void saveLastNetworkInfoEntity(NetworkInfoEntity entity);

  public abstract void setClosingDayForMonth(int day);

  public abstract void setGPRSUsedForMonth(long gprs);

  public abstract void setLastNetDataEntity(NetDataEntity entity);

  public abstract void setNetWorkServiceStatus(boolean status);

  public abstract void setTotalGPRS(long total);

  public abstract void setWifiUsedFlowForMonth(long wifidata);

  public abstract void setWifiUsedTimeForMonth(long wifitime);
}
