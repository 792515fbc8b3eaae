/*
 * Adds the call duration and date to the number and type from TelephonyEntity.
 */
package com.tencent.tmsecure.entity;

import java.util.Date;

/**
 * 一条通话记录. type 同 CallLog.Calls.TYPE: 1 来电, 2 去电, 3 未接.
 */
public class CallLogEntity extends TelephonyEntity
{
  public long duration;
  public Date date;
}
