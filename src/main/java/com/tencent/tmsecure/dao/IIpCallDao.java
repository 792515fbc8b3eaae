/*
 * Getter and setter pairs for the IP-dial settings: the mode picks which of two prefixes is used,
 * and exemptions are kept as an area pair, a number list and a comma-joined string. A default
 * prefix and the last MNO code are also held. Nothing here ties the setters to the getters, so
 * keeping the list and string forms in step is the implementer's job.
 */
package com.tencent.tmsecure.dao;

import java.util.List;

/**
 * IP 拨号的设置, 由调用方实现.
 */
public abstract interface IIpCallDao
{
  /**
   * 0 不用 IP 拨号, 1 用 getIpNumber, 2 用 getSelfDefineIpNumber.
   */
  public abstract int getIpCallMode();

  public abstract void setIpCallMode(int mode);

  /**
   * 不能为 null.
   */
  public abstract String getIpNumber();

  public abstract void setIpNumber(String ipNumber);

  public abstract String getSelfDefineIpNumber();

  public abstract void setSelfDefineIpNumber(String ipNumber);

  /**
   * 本机号码所在的 {省, 市}, 不能为 null.
   */
  public abstract String[] getMyNumberLocation();

  public abstract void setMyNumberLocation(String[] paramArrayOfString);

  /**
   * 不用 IP 拨号的 {省, 市}, 或 null.
   */
  public abstract String[] getAreaOutOfUseIpCall();

  public abstract void setAreaOutOfUseIpCall(String[] paramArrayOfString);

  public abstract List<?> getNumberOutOfUseIpCall();

  public abstract void setNumberOutOfUseIpCall(List<?> numbers);

  /**
   * 不用 IP 拨号的号码, 以逗号分隔.
   */
  public abstract String getNumberOutOfUseIpCallString();

  public abstract String getDefaultIpNumber();

  public abstract int getLastMNOCode();

  public abstract void setLastMNOCode(int mnoCode);
}
