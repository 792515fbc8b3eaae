/*
 * update feeds the set one CallLogEntity at a time, and contains checks a number against it.
 */
package com.tencent.tmsecure.dao;

import com.tencent.tmsecure.entity.CallLogEntity;

/**
 * 最近通话的号码, 由调用方实现; 每次系统通话记录变化时用最新一条更新.
 */
public abstract interface ILastCallLogsDao
{
  public abstract boolean contains(String number);

  public abstract void update(CallLogEntity paramCallLogEntity);
}
