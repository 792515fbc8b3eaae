/*
 * Declares the settings an interception engine reads and writes: the filter mode and custom flags,
 * several boolean switches, and a check on password numbers. The class holds no state; subclasses
 * decide where the values are stored.
 */
package com.tencent.tmsecure.dao;

/**
 * 拦截引擎的设置, 由调用方实现.
 */
public abstract class AbstractAresEngineDao
{
  /**
   * 0 经典模式, 1 黑名单模式, 2 白名单模式, 3 自定义模式.
   */
  public abstract int getFilterMode();

  /**
   * 自定义模式的标志位.
   */
  public abstract int getCustomMode();

  public abstract boolean getChargeState();

  public abstract boolean getDoublecallState();

  public abstract boolean getShortcallState();

  public abstract boolean isBlockedSecureCall();

  public abstract boolean isSmsFilterEnable();

  public abstract void setCallFilterEnable(boolean enable);

  public abstract void setSmsFilterEnable(boolean enable);

  /**
   * 号码是私密空间的密码号码时返回 true.
   */
  public abstract boolean checkPassWord(String number);
}
