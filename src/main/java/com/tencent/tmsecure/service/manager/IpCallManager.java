/*
 * Manager for IP-call settings and calling that forwards every public method, with arguments and
 * results unchanged, to the component given in onCreate. That component class shares this class's
 * simple name, so it is written fully qualified. Each getter and setter pair reads and writes
 * through the component, and none of the methods work before onCreate.
 */
package com.tencent.tmsecure.service.manager;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.tencent.tmsecure.service.IManagerFactor;

import java.util.List;

import unnamed.ManagerComponent;

public final class IpCallManager extends BaseManager
{
  /**
   * Set once in onCreate; ManagerCreator pairs this class with that component, so the cast there
   * holds.
   */
  private unnamed.IpCallManager ipCallComponent;

  IpCallManager()
  {
  }

  public final String convert(String number)
  {
    return this.ipCallComponent.convertToIpNumber(number);
  }

  /**
   * Named with User but forwards to the component's getAreaOutOfUseIpCall, the counterpart of
   * setAreaOutOfUseIpCall.
   */
  public final String[] getAreaOutOfUserIpCall()
  {
    return this.ipCallComponent.getAreaOutOfUseIpCall();
  }

  public final int getIpCallMode()
  {
    return this.ipCallComponent.getIpCallMode();
  }

  public final String getIpNumber()
  {
    return this.ipCallComponent.getIpNumber();
  }

  public final int getLastMNOCode()
  {
    return this.ipCallComponent.getLastMNOCode();
  }

  public final String[] getMyNumberLocation()
  {
    return this.ipCallComponent.getMyNumberLocation();
  }

  public final List<?> getNumberOutOfUseIpCall()
  {
    return this.ipCallComponent.getNumberOutOfUseIpCall();
  }

  public final String getSelfDefineIpNumber()
  {
    return this.ipCallComponent.getSelfDefineIpNumber();
  }

  /**
   * Passes the number and receiver straight to the component's placeCall; any reply to the
   * receiver comes from that component.
   */
  public final void ipCall(String number, BroadcastReceiver paramBroadcastReceiver)
  {
    this.ipCallComponent.placeCall(number, paramBroadcastReceiver);
  }

  final void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
    this.ipCallComponent = ((unnamed.IpCallManager)paramManagerComponent);
  }

  public final void setAreaOutOfUseIpCall(String[] paramArrayOfString)
  {
    this.ipCallComponent.setAreaOutOfUseIpCall(paramArrayOfString);
  }

  public final void setIpCallMode(int mode)
  {
    this.ipCallComponent.setIpCallMode(mode);
  }

  public final void setIpNumber(String ipNumber)
  {
    this.ipCallComponent.setIpNumber(ipNumber);
  }

  public final void setLastMNOCode(int mnoCode)
  {
    this.ipCallComponent.setLastMNOCode(mnoCode);
  }

  public final void setMyNumberLocation(String[] paramArrayOfString)
  {
    this.ipCallComponent.setMyNumberLocation(paramArrayOfString);
  }

  public final void setNumberOutOfUseIpCall(List<?> numbers)
  {
    this.ipCallComponent.setNumberOutOfUseIpCall(numbers);
  }

  public final void setSelfDefineIpNumber(String ipNumber)
  {
    this.ipCallComponent.setSelfDefineIpNumber(ipNumber);
  }
}
