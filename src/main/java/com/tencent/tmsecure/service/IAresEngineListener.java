/*
 * Callback for telephony events. It reports a category from the CATEGORY constants, whether the
 * event was blocked, and an extra tag object.
 */
package com.tencent.tmsecure.service;

import com.tencent.tmsecure.entity.TelephonyEntity;

public abstract interface IAresEngineListener
{
  public static final byte CATEGORY_SMS = 0;
  public static final byte CATEGORY_MMS = 1;
  public static final byte CATEGORY_CALL = 2;

  public abstract void onCallBack(int category, int type, TelephonyEntity paramTelephonyEntity, boolean blocked, int info, Object tag);
}
