package com.tencent.qqpadsecure.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.tmsecure.entity.NetworkInfoEntity;
import com.tencent.tmsecure.service.INetworkManagerCallBack;
import com.tencent.tmsecure.service.TMSApplication;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.NetworkManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SecureServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void explore() throws Exception {
		TMSApplication.startService();
		Intent first = shadowOf(app).getNextStartedService();
		System.out.println("first=" + first);
		ServiceController<SecureService> host = Robolectric.buildService(SecureService.class, first).create().startCommand(0, 1);
		Intent next;
		int id = 2;
		final CountDownLatch sampled = new CountDownLatch(1);
		ManagerCreator.getInstance().getManager(NetworkManager.class).addCallBack(new INetworkManagerCallBack() {
			public void onChange(NetworkInfoEntity e) {
				System.out.println("onChange wifi day " + e.wifi_used_for_day);
				sampled.countDown();
			}
		});
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			System.out.println("next=" + next + " " + next.getExtras());
			host.get().onStartCommand(next, 0, id++);
		}
		System.out.println("sampled " + sampled.await(10, TimeUnit.SECONDS));
	}
}
