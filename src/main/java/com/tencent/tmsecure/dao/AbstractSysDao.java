/*
 * Declares the contract for reading and editing the system's contacts, call log and SMS store: a
 * contact membership test, the newest call-log row, the newest recent outgoing SMS, deletion of
 * one call or SMS, and a read-flag update.
 */
package com.tencent.tmsecure.dao;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.SmsEntity;

/**
 * 系统的联系人, 通话记录和短信. DefaultSysDao 是基于系统 provider 的实现.
 */
public abstract class AbstractSysDao
{
  /**
   * 号码在系统联系人中时返回 true.
   */
  public abstract boolean contains(String number);

  public abstract CallLogEntity getLastCallLog();

  /**
   * 最近 seconds 秒内发出的最新一条短信, 没有则返回 null.
   */
  public abstract SmsEntity getLastOutBoxSms(int seconds);

  public abstract boolean remove(CallLogEntity paramCallLogEntity);

  public abstract boolean remove(SmsEntity paramSmsEntity);

  /**
   * state: 0 未读, 1 已读.
   */
  public abstract void setSmsState(SmsEntity paramSmsEntity, int state);
}
