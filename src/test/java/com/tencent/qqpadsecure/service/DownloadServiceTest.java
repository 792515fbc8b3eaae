/*
 * Drives DownloadService directly through a ServiceController and its binder, with APKs served by
 * SlowApkServer or by host_url. A listener appends each callback as a short string to events,
 * which the tests poll with waitFor while AppHost.settle lets posted callbacks run. Install
 * requests are read back from the activities the service started. The status codes asserted are 0
 * never downloaded, 1 paused, 2 done, 3 running or waiting and 4 no SD card, and executeAction
 * gets back the code checkDownloadStatus gave.
 */
package com.tencent.qqpadsecure.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.SlowApkServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.DownloadRecord;
import unnamed.NotificationHelper;
import unnamed.SoftItem;
import unnamed.SoftItemSnapshot;

/**
 * DownloadService as the app's pages drive it (J12): the queue of at most three running downloads,
 * pause, resume, delete, the records kept across a restart, and the status codes the pages act on.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private final List<String> events = new ArrayList<String>();
	private ServiceController<DownloadService> controller;
	private DownloadService.DownloadBinder binder;

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(DownloadService.tmpDir).mkdirs();
		// the helper is a process-wide singleton: a new test is a new process
		java.lang.reflect.Field instance = NotificationHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		startService();
	}

	private void startService() {
		// Each call builds a new service instance and binder. events is a field, so it carries on
		// across the restart in the pause test.
		controller = Robolectric.buildService(DownloadService.class).create();
		binder = (DownloadService.DownloadBinder) controller.get().onBind(new Intent());
		// Callbacks are logged under what the tests check: onFinished as paused, onRemovedAll as
		// done with the keys, onQueued as failed with the keys or as no sdcard when the table is
		// null, and onRemoved as removed with or without a package.
		binder.setListener(new DownloadService.Listener() {
			public void onStarted(SoftItemSnapshot item) {
				events.add("started " + item.pkgName);
			}

			public void onFinished(SoftItemSnapshot item) {
				events.add("paused " + item.pkgName);
			}

			public void onRemoved(SoftItemSnapshot item) {
				events.add(item == null ? "removed" : "removed " + item.pkgName);
			}

			public void onRemovedAll(Hashtable<String, SoftItemSnapshot> table) {
				events.add("done " + table.keySet());
			}

			public void onQueued(Hashtable<String, SoftItemSnapshot> table) {
				events.add("failed " + (table == null ? "no sdcard" : table.keySet()));
			}
		});
	}

	private static SoftItem app(String pkg, String url) {
		SoftItem item = new SoftItem();
		item.setPkgName(pkg);
		// The app name is the last segment, so com.example.browser gives browser, which starts the
		// paused ticker text. The description carries the download URL.
		item.setAppName(pkg.substring(pkg.lastIndexOf('.') + 1));
		item.setVersionCode(10);
		item.setDescription(url);
		return item;
	}

	private static void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 60 seconds with a failed assertion naming what was awaited, and each 50
		// ms settle between checks lets main-looper callbacks run.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			AppHost.settle(50);
		}
	}

	private static List<String> installed() {
		List<String> apks = new ArrayList<String>();
		// Each call removes the started activities it reads, so an intent seen once is not seen
		// again. Callers waiting for several installs must therefore collect them.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType()))
				apks.add(new File(i.getData().getPath()).getName());
		}
		return apks;
	}

	private DownloadRecord record(String pkg) {
		for (DownloadRecord r : binder.getActiveRecords())
			if (r.pkgName.equals(pkg))
				return r;
		return null;
	}

	@Test
	public void queuesThreeAtATimeThenInstallsEachAndNotifies() {
		String[] pkgs = { "com.example.browser", "com.example.input", "com.example.music", "com.example.video" };
		for (String pkg : pkgs) {
			SoftItem item = app(pkg, SlowApkServer.url(pkg));
			binder.executeAction(item, binder.checkDownloadStatus(item));
		}
		// With four items started, only three are running tasks. The fourth exists with state 0
		// and still reports status 3.
		assertEquals(3, binder.getDownloadingTasks().size());
		assertEquals(0, binder.getTask("com.example.video").state); // waiting
		assertEquals(3, binder.checkDownloadStatus(app("com.example.video", SlowApkServer.url("com.example.video"))));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the progress notification", () -> shadowOf(nm).getNotification(10) != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.KAI_SHI_XIA_ZAI), shadowOf(nm).getNotification(10).tickerText.toString());

		List<String> apks = new ArrayList<String>();
		// addAll runs as a side effect on every check and && false discards its result, so the
		// condition is just apks.size() == 4 over everything collected so far.
		waitFor("four installs", () -> apks.addAll(installed()) && false || apks.size() == 4);
		for (String pkg : pkgs) {
			assertTrue(apks.contains(pkg + ".apk"));
			assertTrue(DownloadService.apkFile(pkg).exists());
		}
		for (String pkg : pkgs)
			waitFor("the record to be done", () -> binder.checkDownloadStatus(app(pkg, SlowApkServer.url(pkg))) == 2);
		// Id 10 is the shared progress notification, and the test waits for it to be cancelled
		// after all four records are done.
		waitFor("the progress notification to go", () -> shadowOf(nm).getNotification(10) == null);
	}

	@Test
	public void pausedDownloadSurvivesARestartResumesAndCanBeDeleted() {
		String pkg = "com.example.browser";
		SoftItem item = app(pkg, SlowApkServer.url(pkg));
		assertEquals(0, binder.checkDownloadStatus(item)); // never downloaded
		binder.executeAction(item, 0);
		assertEquals(3, binder.checkDownloadStatus(item)); // running
		// The test waits until the partial file has data so that the pause cuts into a transfer in
		// progress.
		waitFor("some bytes", () -> DownloadService.tmpFile(pkg).length() > 0);

		binder.removeTask(pkg); // pause
		waitFor("the pause", () -> events.contains("paused " + pkg));
		assertNull(binder.getTask(pkg));
		assertEquals(1, record(pkg).state);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the paused notification", () -> shadowOf(nm).getNotification(pkg.hashCode()) != null);
		Notification paused = shadowOf(nm).getNotification(pkg.hashCode());
		assertEquals("browser" + RuntimeEnvironment.getApplication().getString(R.string.XIA_ZAI_ZAN_TING), paused.tickerText.toString());
		long partial = DownloadService.tmpFile(pkg).length();
		// 40 << 10 is 40,960 bytes, about ten seconds at SlowApkServer's rate.
		assertTrue(partial > 0 && partial < 40 << 10);

		// Destroying and rebuilding the service acts as a process restart, after which the record
		// must still hold state 1 and report status 1.
		controller.destroy();
		startService();
		assertEquals(1, record(pkg).state);
		assertEquals(1, binder.checkDownloadStatus(item)); // can go on

		binder.executeAction(item, 1);
		waitFor("the install", () -> installed().contains(pkg + ".apk"));
		waitFor("the record to be done", () -> binder.checkDownloadStatus(item) == 2);
		// A finished download leaves no temporary file, and its APK stays until deleteTask.
		assertFalse(DownloadService.tmpFile(pkg).exists());

		binder.deleteTask(pkg);
		// deleteTask on a finished download reports onRemoved with a null item, which is logged as
		// plain removed.
		waitFor("the removal", () -> events.contains("removed"));
		assertFalse(DownloadService.apkFile(pkg).exists());
		assertNull(record(pkg));
		assertEquals(0, binder.checkDownloadStatus(item));
	}

	@Test
	public void aBatchStartsEachDownloadAndADeletedOneIsNamed() throws Exception {
		String[] pkgs = { "com.example.browser", "com.example.input" };
		List<SoftItem> batch = new ArrayList<SoftItem>();
		for (String pkg : pkgs)
			batch.add(app(pkg, SlowApkServer.url(pkg)));
		// the callback thread is busy, so the batch's start messages wait in its queue together
		CountDownLatch busy = new CountDownLatch(1);
		// Blocks the callback handler's thread on the latch so that the batch's start messages
		// queue behind it. The finally releases it even if addTasks throws, so the handler is
		// never left blocked.
		DownloadService.getCallbackHandler(controller.get()).post(() -> {
			try {
				busy.await();
			} catch (InterruptedException e) {
			}
		});
		try {
			binder.addTasks(batch);
		} finally {
			busy.countDown();
		}
		for (String pkg : pkgs)
			waitFor("the start of " + pkg, () -> events.contains("started " + pkg));
		for (String pkg : pkgs) {
			binder.deleteTask(pkg);
			// Deleting a running download reports onRemoved with its item, unlike the finished one
			// in the pause test.
			waitFor("the removal of " + pkg, () -> events.contains("removed " + pkg));
		}
	}

	@Test
	public void aFailedDownloadCanBeRetriedAndNoSdCardStopsAll() {
		String pkg = "com.example.browser";
		// The URL names a file the server does not have, so the download fails, onQueued reports
		// the package and the record then holds state 2.
		SoftItem item = app(pkg, System.getProperty("host_url") + "/apk/com.example.gone.apk");
		binder.executeAction(item, binder.checkDownloadStatus(item));
		waitFor("the failure", () -> events.contains("failed [" + pkg + "]"));
		assertEquals(2, record(pkg).state);

		// The retry uses host_url directly rather than the slow link, so it finishes quickly.
		item.setDescription(System.getProperty("host_url") + "/apk/" + pkg + ".apk");
		binder.executeAction(item, binder.checkDownloadStatus(item)); // retry
		waitFor("the install", () -> installed().contains(pkg + ".apk"));
		waitFor("the success", () -> events.contains("done [" + pkg + "]"));

		// With the card removed, checkDownloadStatus answers 4 even for another package, and
		// executeAction with 4 reports onQueued with a null table.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		int status = binder.checkDownloadStatus(app("com.example.input", SlowApkServer.url("com.example.input")));
		assertEquals(4, status);
		binder.executeAction(item, status);
		waitFor("the no-SD-card notice", () -> events.contains("failed no sdcard"));
	}
}
