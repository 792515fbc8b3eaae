/*
 * Sets up process-wide state when the app starts. It keeps the application context in a static
 * field for code without a Context of its own, then builds a manager factory and hands it to the
 * TMS framework. Finally it copies build, channel, lc and version from the device config into the
 * shared ConfigProvider fields and sets the platform to pad.
 */
package com.tencent.qqpadsecure.service;

import android.app.Application;
import android.content.Context;

import com.tencent.tmsecure.service.ConfigProvider;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.TMSApplication;

import unnamed.DeviceConfig;
import unnamed.AppManagerFactor;

public class QQPadApplication extends Application {
	
	private IManagerFactor managerFactory;
	/**
	 * Assigned in onCreate, so getAppContext returns null if read before the application has been
	 * created.
	 */
	private static Context appContext;
	
	public static Context getAppContext() {
		return appContext;
	}

	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this.getApplicationContext();
		managerFactory = new AppManagerFactor(this);
		// Framework setup runs before the ConfigProvider fields are filled below.
		TMSApplication.onTMSApplicationCreate(this, managerFactory, null);
		DeviceConfig config = DeviceConfig.getInstance();
		// These fields are written again by SplashActivity.onSplashFinished, which leaves platform
		// untouched.
		ConfigProvider.build = config.getBuild();
		ConfigProvider.channel = config.getChannel();
		ConfigProvider.lc = config.getLc();
		ConfigProvider.softVersion = config.getSoftVersion();
		ConfigProvider.platform = "pad";
	}
}
