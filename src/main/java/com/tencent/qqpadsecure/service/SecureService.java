/*
 * Bound service that turns the framework's network manager on or off when it is created. It
 * fetches the manager from the singleton ManagerCreator and sets it from a stored network-service
 * flag, read through a DAO built on the application context. Binding returns a local binder with
 * no methods of its own. On destroy, the manager's callback is removed before the base service
 * shuts down.
 */
package com.tencent.qqpadsecure.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.tencent.tmsecure.service.TMSService;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.NetworkManager;

import unnamed.NetworkDaoImpl;

public class SecureService extends TMSService {
	private LocalBinder binder = new LocalBinder();
	private ManagerCreator managerCreator;
	private NetworkManager networkManager;
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	final class LocalBinder extends Binder {
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		managerCreator = ManagerCreator.getInstance();		
		networkManager = (NetworkManager) managerCreator
				.getManager(NetworkManager.class);
		// Relies on the static application context, which QQPadApplication.onCreate sets before
		// any service is created.
		NetworkDaoImpl dao = new NetworkDaoImpl(QQPadApplication.getAppContext());
		if(dao.getNetWorkServiceStatus()){
			networkManager.setEnable(true);
		} else {
			networkManager.setEnable(false);
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		networkManager.removeCallBack(null);
		super.onDestroy();
	}
}
