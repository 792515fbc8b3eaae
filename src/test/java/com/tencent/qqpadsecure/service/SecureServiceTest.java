/*
 * Drives the traffic monitor from start to stored rows, with the test acting as Android. Each test
 * resets process-wide statics and registers a NetworkManager callback that queues every sample. It
 * then starts the service through TMSApplication and builds SecureService from the first
 * started-service intent, handing later intents over with deliver(). Tests wait on the sample
 * queue with a timeout and advance the shadow system clock to bring the next sample. Results are
 * read back through NetworkDaoImpl and a raw query on the networdlog table. networkManager()
 * always runs before startService, so the callback is in place before the first sample.
 */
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
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.tencent.qqpadsecure.NetDevice;
import com.tencent.qqpadsecure.ProcessStatics;
import com.tencent.tmsecure.entity.NetworkInfoEntity;
import com.tencent.tmsecure.service.INetworkManagerCallBack;
import com.tencent.tmsecure.service.TMSApplication;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.NetworkManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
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
 * SecureService from the intent the app sent and handing it each later intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Unbounded, so the callback never blocks; nextSample() takes entries in arrival order.
	 */
	private final LinkedBlockingQueue<NetworkInfoEntity> samples = new LinkedBlockingQueue<NetworkInfoEntity>();
	/**
	 * Stays null in tests that never reach playHost, which is why stopHost checks it.
	 */
	private ServiceController<SecureService> host;
	private NetworkManager networkManager;
	private NetDevice netDevice;

	@Before
	public void newProcess() {
		// Clears static state so each test behaves like a fresh process; otherwise managers and
		// counters from an earlier test could carry over.
		ProcessStatics.reset();
	}

	@After
	public void stopHost() {
		if (host != null)
			host.destroy();
	}

	/** The manager as the host will find it, on a device whose Wi-Fi has the given counters. */
	private NetworkManager networkManager() {
		// These counters are the baseline the first sample reads, so that sample reports zero
		// usage.
		netDevice = new NetDevice(5000, 3000);
		// Fetched from the shared ManagerCreator instance, so the callback sits on the same
		// manager the host uses.
		networkManager = ManagerCreator.getInstance().getManager(NetworkManager.class);
		networkManager.addCallBack(new INetworkManagerCallBack() {
			public void onChange(NetworkInfoEntity entity) {
				samples.add(entity);
			}
		});
		return networkManager;
	}

	/** Android's part: creates the host from the intent the app sent, then hands it the rest. */
	private void playHost() {
		// The first queued start intent is the one the application sent; the assert fails if it
		// targets anything but SecureService.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(SecureService.class.getName(), start.getComponent().getClassName());
		// Start id 1 goes to this first command; deliver() numbers later intents from 2.
		host = Robolectric.buildService(SecureService.class, start).create().startCommand(0, 1);
		deliver();
	}

	private void deliver() {
		int id = 2;
		// Drains every intent queued since, such as those from setEnable or notifyConfigChange,
		// calling onStartCommand directly because the service already exists.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;)
			host.get().onStartCommand(intent, 0, id++);
	}

	private NetworkInfoEntity nextSample() throws InterruptedException {
		// A null after 20 s means no sample arrived, and the assert fails with "no sample" rather
		// than a NullPointerException later.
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
		// The cursor and helper are closed on every call so repeated rows() calls in one test do
		// not hold the database open.
		cursor.close();
		db.close();
		return rows;
	}

	@Test
	public void theDaysRowsAreSummedIntoOne() {
		NetworkDaoImpl dao = new NetworkDaoImpl(app);
		Date today = new Date();
		Date yesterday = new Date(today.getTime() - 24 * 3600000L);
		// Setting the closing day to yesterday's day of month makes the period begin yesterday, so
		// both dates count.
		dao.setClosingDayForMonth(yesterday.getDate());
		// Yesterday's three rows sum to 100 + 200 + 300 = 600, and today's single row stays 50.
		// getAll returns one entry per day, with yesterday first.
		Object[][] rows = { { yesterday, 100 }, { today, 50 }, { yesterday, 200 }, { yesterday, 300 } };
		for (Object[] row : rows) {
			NetworkInfoEntity entity = new NetworkInfoEntity();
			entity.start_date = (Date) row[0];
			// Shifting left by 10 multiplies by 1024, so 100 becomes 102400.
			entity.wifi_used_for_day = (Integer) row[1] << 10;
			dao.insert(entity);
		}
		List<NetworkInfoEntity> days = dao.getAll();
		assertEquals(2, days.size());
		assertEquals(600 << 10, days.get(0).wifi_used_for_day);
		assertEquals(50 << 10, days.get(1).wifi_used_for_day);
	}

	@Test
	public void samplingAddsTheWifiDeltasToTodayAndTheMonth() throws Exception {
		networkManager();
		TMSApplication.startService();
		playHost();
		// The first sample only records the baseline counters.
		assertEquals(0, nextSample().wifi_used_for_day);

		// Against the 5000/3000 baseline the deltas are 1000 + 500 = 1500, which both the day and
		// month totals must show.
		netDevice.set(6000, 3500);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
		NetworkInfoEntity sample = nextSample();
		assertEquals(1500, sample.wifi_used_for_day);
		assertEquals(1500, sample.wifi_used_for_month);
		// The stored latest entry must agree with the sample the callback received.
		NetworkInfoEntity stored = new NetworkDaoImpl(app).getLastNetworkInfoEntity();
		assertEquals(1500, stored.wifi_used_for_day);
		assertEquals(1500, stored.wifi_used_for_month);
	}

	/** Starts the monitor on a period with the given closing day, left yesterday with 7000 bytes of wifi. */
	private void startFromYesterday(GregorianCalendar yesterday, int closingDate) {
		// Seeds the state the monitor reads at start: the closing day, the date of the last sample
		// (yesterday) and that day's Wi-Fi total of 7000. The start therefore sees a day change.
		app.getSharedPreferences("DevNetworkData", Context.MODE_PRIVATE).edit()
				.putInt("gprs_closing_date", closingDate)
				.putLong("temp_date", yesterday.getTimeInMillis()).putLong("temp_wifi_used_for_day", 7000).commit();
		networkManager();
		TMSApplication.startService();
		playHost();
	}

	@Test
	public void aDayChangeWritesOneRow() throws Exception {
		GregorianCalendar yesterday = new GregorianCalendar();
		yesterday.add(Calendar.DATE, -1);
		// the period starts yesterday, so today is no closing day
		startFromYesterday(yesterday, yesterday.get(Calendar.DATE));

		// The day change flushes yesterday's 7000 into a single row dated yesterday, and today
		// starts at zero.
		assertEquals(0, nextSample().wifi_used_for_day);
		List<long[]> rows = rows();
		assertEquals(1, rows.size());
		assertEquals(yesterday.getTimeInMillis(), rows.get(0)[0]);
		assertEquals(7000, rows.get(0)[1]);

		// A config change queues another intent and brings one more sample; it must not write a
		// second row for the same day.
		networkManager.notifyConfigChange();
		deliver();
		nextSample();
		assertEquals(1, rows().size());
	}

	@Test
	public void theClosingDayStillWritesTheLastDaysRow() throws Exception {
		GregorianCalendar yesterday = new GregorianCalendar();
		yesterday.add(Calendar.DATE, -1);
		// a new period starts today
		startFromYesterday(yesterday, new GregorianCalendar().get(Calendar.DATE));

		// On a closing day the month total also restarts at zero, yet yesterday's row is still
		// written.
		assertEquals(0, nextSample().wifi_used_for_month);
		List<long[]> rows = rows();
		assertEquals(1, rows.size());
		assertEquals(yesterday.getTimeInMillis(), rows.get(0)[0]);
		assertEquals(7000, rows.get(0)[1]);
	}

	@Test
	public void aWifiSessionThatEndedBetweenSamplesIsCounted() throws Exception {
		networkManager();
		TMSApplication.startService();
		playHost();
		nextSample();

		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// One scan result plus a connectivity broadcast starts a Wi-Fi session. One minute later
		// an empty scan list and a second broadcast end it, all before the next five-minute
		// sample.
		shadowOf(wifi).setScanResults(Arrays.asList(new ScanResult()));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		Thread.sleep(100L);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
		// The session ended before the sample, so a used time of at least 100 shows it was still
		// counted.
		assertTrue(nextSample().wifi_usedTime_for_day >= 100);
	}

	@Test
	public void theHostLeavesTheMonitorOffWhenStoredOff() throws Exception {
		// The stored status is off before the host starts, so the host reads it and keeps the
		// manager disabled.
		new NetworkDaoImpl(app).setNetWorkServiceStatus(false);
		networkManager();
		TMSApplication.startService();
		playHost();

		assertFalse(networkManager.isEnable());
		ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
		// Ten minutes of clock time would normally bring a sample, so an empty queue after 1 s
		// shows that sampling is off.
		assertNull(samples.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void theMonitorOffStopsSampling() throws Exception {
		networkManager();
		TMSApplication.startService();
		playHost();
		nextSample();

		// Disabling queues an intent to the host; deliver() hands it over before the counters
		// change.
		networkManager.setEnable(false);
		deliver();
		netDevice.set(9000, 9000);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
		networkManager.notifyConfigChange();
		deliver();
		assertNull(samples.poll(1, TimeUnit.SECONDS));
		// Even with the counters raised to 9000/9000, the stored day total stays at the baseline's
		// zero.
		assertEquals(0, new NetworkDaoImpl(app).getLastNetworkInfoEntity().wifi_used_for_day);
	}

	@Test
	public void afterBootTheHostStartsAndShowsTheServiceNotification() throws Exception {
		networkManager();
		// The boot receiver posts notification 6 and queues the start intent that playHost then
		// finds.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(6));
		playHost();
		assertTrue(networkManager.isEnable());
		nextSample();
	}
}
