/*
 * Declares hang-up, missed-call cancel and timed ring-vibration disable for a phone device.
 */
package com.tencent.tmsecure.service;

public interface IPhoneDeviceController
{
  public abstract void Hangup();

  public abstract void cancelMissCall();

  public abstract void disableRingVibration(int delayTimeInSeconds);
}
