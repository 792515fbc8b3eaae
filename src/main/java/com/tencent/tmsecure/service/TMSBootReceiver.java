/*
 * Broadcast receiver whose onReceive ignores its context and intent and calls
 * TMSApplication.startService; the manifest decides which broadcasts reach it.
 */
package com.tencent.tmsecure.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机后启动宿主服务.
 */
public class TMSBootReceiver extends BroadcastReceiver
{
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    TMSApplication.startService();
  }
}
