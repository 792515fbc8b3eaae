/*
 * Traffic-statistics manager that forwards each call, with arguments and results unchanged, to the
 * TrafficManager component set in onCreate. The calls cover callback registration, the run flag,
 * the scan interval, and reading or resetting the statistics list.
 */
package com.tencent.tmsecure.service.manager;

import android.content.Context;

import com.tencent.tmsecure.entity.NetworkInfoEntity;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.INetworkManagerCallBack;

import java.util.List;

import unnamed.ManagerComponent;
import unnamed.TrafficManager;

public final class NetworkManager extends BaseManager
{
  /**
   * These interval constants are not read in this class; setInterval passes its int straight
   * through.
   */
  public static final int INTERVAL_FOR_BACKGROUND = 0;
  public static final int INTERVAL_FOR_FLOW_WIN = 2;
  public static final int INTERVAL_FOR_REAL_TIME_WIN = 3;
  public static final int INTERVAL_FOR_UI = 1;
  private TrafficManager trafficManager;

  NetworkManager()
  {
  }

  public final int addCallBack(INetworkManagerCallBack paramINetworkManagerCallBack)
  {
    return this.trafficManager.addCallback(paramINetworkManagerCallBack);
  }

  public final void clear()
  {
    this.trafficManager.resetStats();
  }

  public final List<NetworkInfoEntity> getAllLogs()
  {
    return this.trafficManager.getStatsList();
  }

  /**
   * Returns a long although setInterval takes an int; the value comes from the component's
   * getScanInterval.
   */
  public final long getInterval()
  {
    return this.trafficManager.getScanInterval();
  }

  public final boolean isEnable()
  {
    return this.trafficManager.isRunning();
  }

  public final void notifyConfigChange()
  {
    this.trafficManager.refresh();
  }

  final void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
    this.trafficManager = ((TrafficManager)paramManagerComponent);
  }

  /**
   * Removes by an int key through removeCallbackByHash, while the overload below removes by
   * callback object; both return what the component returns.
   */
  public final INetworkManagerCallBack removeCallBack(int hashCode)
  {
    return this.trafficManager.removeCallbackByHash(hashCode);
  }

  public final INetworkManagerCallBack removeCallBack(INetworkManagerCallBack paramINetworkManagerCallBack)
  {
    return this.trafficManager.removeCallback(paramINetworkManagerCallBack);
  }

  public final void setEnable(boolean enable)
  {
    this.trafficManager.setRunning(enable);
  }

  public final void setInterval(int interval)
  {
    this.trafficManager.setScanInterval(interval);
  }
}
