package com.tencent.qqpadsecure.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.tencent.tmsecure.entity.NetworkInfoEntity;
import com.tencent.tmsecure.service.INetworkManagerCallBack;
import com.tencent.tmsecure.service.TMSApplication;
import com.tencent.tmsecure.service.TMSService;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.NetworkManager;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.BelnoNorDbHelper;
import unnamed.NetworkDaoImpl;

/**
 * The traffic monitor as it runs in the host service: the test plays Android's part, creating
 * SecureService from the intent the app sent and handing it each later intent. The device's
 * interface table (/proc/net/dev) is a file the test writes.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final LinkedBlockingQueue<NetworkInfoEntity> samples = new LinkedBlockingQueue<NetworkInfoEntity>();
	private ServiceController<SecureService> host;
	private NetworkManager networkManager;
	private File netDev;

	@Before
	public void newProcess() throws Exception {
		// statics a new process starts without
		Field instance = ManagerCreator.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Field queue = TMSService.class.getDeclaredField("startedServices");
		queue.setAccessible(true);
		((List<?>) queue.get(null)).clear();
		netDev = new File(app.getCacheDir(), "net_dev");
		netDevice(5000, 3000);
	}

	@After
	public void stopHost() {
		if (host != null)
			host.destroy();
	}

	/** The device's interface table with the given Wi-Fi counters. */
	private void netDevice(long received, long sent) throws Exception {
		FileWriter out = new FileWriter(netDev);
		out.write("Inter-|   Receive                                                |  Transmit\n"
				+ " face |bytes    packets errs drop fifo frame compressed multicast|bytes    packets errs drop fifo colls carrier compressed\n"
				+ "    lo:  1000 10 0 0 0 0 0 0 1000 10 0 0 0 0 0 0\n"
				+ "  wlan0: " + received + " 40 0 0 0 0 0 0 " + sent + " 30 0 0 0 0 0 0\n");
		out.close();
	}

	/** The manager as the host will find it, reading the test's interface table. */
	private NetworkManager networkManager() throws Exception {
		networkManager = ManagerCreator.getInstance().getManager(NetworkManager.class);
		Field component = NetworkManager.class.getDeclaredField("trafficManager");
		component.setAccessible(true);
		Object trafficManager = component.get(networkManager);
		Field path = trafficManager.getClass().getDeclaredField("netDevPath");
		path.setAccessible(true);
		path.set(trafficManager, netDev.getAbsolutePath());
		networkManager.addCallBack(new INetworkManagerCallBack() {
			public void onChange(NetworkInfoEntity entity) {
				samples.add(entity);
			}
		});
		return networkManager;
	}

	/** Android's part: creates the host from the intent the app sent, then hands it the rest. */
	private void playHost() {
		host = Robolectric.buildService(SecureService.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1);
		deliver();
	}

	private void deliver() {
		int id = 2;
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;)
			host.get().onStartCommand(intent, 0, id++);
	}

	private NetworkInfoEntity nextSample() throws InterruptedException {
		NetworkInfoEntity sample = samples.poll(20, TimeUnit.SECONDS);
		assertNotNull("no sample", sample);
		return sample;
	}

	/** The networdlog rows as (date, wifi) pairs. */
	private List<long[]> rows() {
		BelnoNorDbHelper db = new BelnoNorDbHelper(app);
		Cursor cursor = db.queryRaw("SELECT date, wifi FROM networdlog");
		List<long[]> rows = new ArrayList<long[]>();
		while (cursor.moveToNext())
			rows.add(new long[] { cursor.getLong(0), cursor.getLong(1) });
		cursor.close();
		db.close();
		return rows;
	}

	@Test
	public void samplingAddsTheWifiDeltasToTodayAndTheMonth() throws Exception {
		networkManager();
		TMSApplication.startService();
		playHost();
		assertEquals(0, nextSample().wifi_used_for_day);

		netDevice(6000, 3500);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
		NetworkInfoEntity sample = nextSample();
		assertEquals(1500, sample.wifi_used_for_day);
		assertEquals(1500, sample.wifi_used_for_month);
		NetworkInfoEntity stored = new NetworkDaoImpl(app).getLastNetworkInfoEntity();
		assertEquals(1500, stored.wifi_used_for_day);
		assertEquals(1500, stored.wifi_used_for_month);
	}

	@Test
	public void aDayChangeWritesOneRow() throws Exception {
		GregorianCalendar yesterday = new GregorianCalendar();
		yesterday.add(Calendar.DATE, -1);
		// the period starts yesterday, so today is no closing day
		app.getSharedPreferences("DevNetworkData", Context.MODE_PRIVATE).edit()
				.putInt("gprs_closing_date", yesterday.get(Calendar.DATE))
				.putLong("temp_date", yesterday.getTimeInMillis()).putLong("temp_wifi_used_for_day", 7000).commit();
		networkManager();
		TMSApplication.startService();
		playHost();

		assertEquals(0, nextSample().wifi_used_for_day);
		List<long[]> rows = rows();
		assertEquals(1, rows.size());
		assertEquals(yesterday.getTimeInMillis(), rows.get(0)[0]);
		assertEquals(7000, rows.get(0)[1]);

		networkManager.notifyConfigChange();
		deliver();
		nextSample();
		assertEquals(1, rows().size());
	}

	@Test
	public void theHostLeavesTheMonitorOffWhenStoredOff() throws Exception {
		new NetworkDaoImpl(app).setNetWorkServiceStatus(false);
		networkManager();
		TMSApplication.startService();
		playHost();

		assertFalse(networkManager.isEnable());
		ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
		assertNull(samples.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void theMonitorOffStopsSampling() throws Exception {
		networkManager();
		TMSApplication.startService();
		playHost();
		nextSample();

		networkManager.setEnable(false);
		deliver();
		netDevice(9000, 9000);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
		networkManager.notifyConfigChange();
		deliver();
		assertNull(samples.poll(1, TimeUnit.SECONDS));
		assertEquals(0, new NetworkDaoImpl(app).getLastNetworkInfoEntity().wifi_used_for_day);
	}

	@Test
	public void afterBootTheHostStartsAndShowsTheServiceNotification() throws Exception {
		networkManager();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(6));
		playHost();
		assertTrue(networkManager.isEnable());
		nextSample();
	}
}
