/*
 * Two convert overloads, one per entity type, each returning an entity of the same type.
 */
package com.tencent.tmsecure.service;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.SmsEntity;

/**
 * Turns an entity into the form the caller's DAOs and listeners take; implemented by the caller.
 */
public abstract interface IEntityConverter
{
  public abstract CallLogEntity convert(CallLogEntity paramCallLogEntity);

  public abstract SmsEntity convert(SmsEntity paramSmsEntity);
}
