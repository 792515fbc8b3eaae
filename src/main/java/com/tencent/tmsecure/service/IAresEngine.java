/*
 * Contract for an engine that filters calls and SMS. Listeners are added and removed separately
 * for the call channel and the SMS channel, and each channel has its own enable flag. filter takes
 * a call log or SMS entity and returns a FilterResultEntity, and reloadFilterData reports success
 * as a boolean.
 */
package com.tencent.tmsecure.service;

import com.tencent.tccdb.MMatchSysResult;
import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;
import com.tencent.tmsecure.entity.SmsEntity;

import java.util.concurrent.atomic.AtomicReference;

public abstract interface IAresEngine
{
  public static final int REG_MOD_AUTOREG = 0;
  public static final int REG_MOD_NOREG = 1;

  public abstract IAresEngineListener addCallListener(IAresEngineListener paramIAresEngineListener);

  public abstract IAresEngineListener removeCallListener(IAresEngineListener paramIAresEngineListener);

  public abstract IAresEngineListener addSmsListener(IAresEngineListener paramIAresEngineListener);

  public abstract IAresEngineListener removeSmsListener(IAresEngineListener paramIAresEngineListener);

  public abstract boolean isCallFilterEnable();

  public abstract boolean isSmsFilterEnable();

  public abstract void setCallFilterEnable(boolean enable);

  public abstract void setSmsFilterEnable(boolean enable);

  /**
   * The AtomicReference is a holder through which an implementation can pass back a Boolean
   * alongside the returned MMatchSysResult.
   */
  public abstract MMatchSysResult checkChargeSMS(SmsEntity paramSmsEntity, AtomicReference<Boolean> isCharge);

  public abstract boolean reloadFilterData();

  public abstract FilterResultEntity filter(CallLogEntity paramCallLogEntity);

  public abstract FilterResultEntity filter(SmsEntity paramSmsEntity);
}
