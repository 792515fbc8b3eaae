/*
 * Manager for network and APN settings built over ApnConfigManager. Data-connection state and the
 * net and wap switches go through the component set in onCreate. The other methods, static or not,
 * call ApnConfigManager statics and work before onCreate.
 */
package com.tencent.tmsecure.service.manager;

import android.content.Context;

import com.tencent.tmsecure.entity.APNEntity;
import com.tencent.tmsecure.service.IManagerFactor;

import java.util.List;

import unnamed.ApnConfigManager;
import unnamed.ManagerComponent;

public class NetSetManager extends BaseManager
{
  private ApnConfigManager apnConfigManager;

  NetSetManager()
  {
  }

  public static boolean isWifi()
  {
    return ApnConfigManager.isWifiConnected();
  }

  /**
   * The flag is passed straight to updateApnSuffixes; getApnState reports the static
   * hasUnsuffixedApn.
   */
  public static void setApnState(boolean restore)
  {
    ApnConfigManager.updateApnSuffixes(restore);
  }

  /**
   * Returns the component's getApnType, while getApnType below returns the static getPreferredApn.
   */
  public String WapOrNet()
  {
    return this.apnConfigManager.getApnType();
  }

  public void enforceAccessPermission()
  {
    ApnConfigManager.checkAccessNetworkPermission();
  }

  public void enforceChangePermission()
  {
    ApnConfigManager.checkChangeNetworkPermission();
  }

  public List<APNEntity> getAPNList()
  {
    return ApnConfigManager.getAllApns();
  }

  public boolean getApnState()
  {
    return ApnConfigManager.hasUnsuffixedApn();
  }

  public String getApnType()
  {
    return ApnConfigManager.getPreferredApn();
  }

  public boolean getMobileDataEnabled()
  {
    return this.apnConfigManager.isDataConnected();
  }

  public List<APNEntity> getUsefulNetAPNList()
  {
    return ApnConfigManager.getDefaultNetApns();
  }

  public List<APNEntity> getUsefulWapAPNList()
  {
    return ApnConfigManager.getDefaultWapApns();
  }

  public void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
    this.apnConfigManager = ((ApnConfigManager)paramManagerComponent);
  }

  /**
   * Synchronized on this manager, so concurrent calls through one instance reach the component one
   * at a time.
   */
  public synchronized boolean setMobileDataEnabledFromReflect(boolean enable)
  {
    return this.apnConfigManager.setDataEnabled(enable);
  }

  public boolean setNet()
  {
    return this.apnConfigManager.switchToNetApn();
  }

  public boolean setWap()
  {
    return this.apnConfigManager.switchToWapApn();
  }
}
