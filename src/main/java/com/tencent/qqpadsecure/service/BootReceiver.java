/*
 * Boot receiver that runs the base TMS boot handling first and only then shows the service
 * notification.
 */
package com.tencent.qqpadsecure.service;

import android.content.Context;
import android.content.Intent;

import com.tencent.tmsecure.service.TMSBootReceiver;

import unnamed.NotificationHelper;

public class BootReceiver extends TMSBootReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        
        super.onReceive(context, intent);
        NotificationHelper.getInstance().showServiceNotification();
    }

 }
