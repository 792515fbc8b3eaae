/*
 * Builds the device state the app reads under Robolectric and walks the app through start-up.
 * device fills the package manager, SD card, process list, memory and storage from the tables
 * below, and server makes sure a StandinServer listens on host_url's port. start runs both, then
 * goes from SplashActivity to MainActivity. The services map is created by start and used by
 * startServices, so startServices needs start to have run first. settle and the tab helpers let
 * tests wait for background work and move between screens.
 */
package com.tencent.qqpadsecure;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.qqpadsecure.ui.activity.SplashActivity;
import com.tencent.qqpadsecure.uilib.view.BaseView;
import com.tencent.qqpadsecure.view.tab.BaseTabView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandinServer;

/**
 * Plays Android's part for the app under Robolectric: a device with installed apps, running
 * processes, app caches, APK files on the SD card and the manifest's permissions; the stand-in
 * server on the port of the system property host_url; and the start from the launcher activity to
 * the main screen with DownloadService bound.
 */
public final class AppHost {
	/** The installed app the virus base (qv_base.avr) names. */
	public static final String VIRUS_PACKAGE = "com.example.trojan";

	/**
	 * Installed apps: package, label, version name, version code, system app?, cache bytes. Notes is
	 * older than the stand-in server's catalog offers; the virus base names the last user app.
	 */
	static final Object[][] APPS = {
		{ "com.example.notes", "记事本", "1.0", 10, false, 2L << 20 },
		{ "com.example.reader", "电子书阅读", "3.5", 15, false, 512L << 10 },
		{ VIRUS_PACKAGE, "手电筒", "1.0", 1, false, 0L },
		{ "com.example.launcher", "桌面", "3.5", 15, true, 128L << 10 },
	};

	/** APK files on the SD card: path under it, package, label, version name, version code. */
	static final Object[][] APKS = {
		{ "Download/reader.apk", "com.example.reader", "电子书阅读", "3.5", 15 },
		{ "puzzle.apk", "com.example.puzzle", "拼图游戏", "1.6", 16 },
	};

	/** Running processes: pid, package, private dirty memory in kB (the app itself runs too). */
	static final Object[][] PROCESSES = {
		{ 1001, "com.tencent.qqpadsecure", 12 << 10 },
		{ 1002, "com.example.notes", 8 << 10 },
		{ 1003, VIRUS_PACKAGE, 5 << 10 },
		{ 1004, "com.example.launcher", 20 << 10 },
	};

	private AppHost() {
	}

	public static void device() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		for (Object[] a : APPS) {
			// The casts follow the column types of APPS, so a new row must keep an Integer version
			// code and a Long cache size (2L << 20, not 2 << 20), or the cast throws
			// ClassCastException.
			PackageInfo info = packageInfo((String) a[0], (String) a[1], (String) a[2], (Integer) a[3]);
			if ((Boolean) a[4]) {
				info.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
			}
			PackageStats stats = new PackageStats((String) a[0]);
			// Every package gets 3 MiB of code and 1 MiB of data, and only the cache differs per
			// row: 512L << 10 is 524,288 bytes for the reader.
			stats.codeSize = 3L << 20;
			stats.dataSize = 1L << 20;
			stats.cacheSize = (Long) a[5];
			// installPackage makes the package visible to queries, and addPackage also stores the
			// PackageStats that size queries answer from, including ShadowDevicePackageManager's.
			pm.installPackage(info);
			pm.addPackage(info, stats);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		for (Object[] a : APKS) {
			File apk = new File(sd, (String) a[0]);
			apk.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(apk)) {
				// Each APK is 65,536 zero bytes (64 << 10), so only its size on disk is real,
				// while setPackageArchiveInfo supplies what reading the archive would return.
				out.write(new byte[64 << 10]);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			pm.setPackageArchiveInfo(apk.getAbsolutePath(),
					packageInfo((String) a[1], (String) a[2], (String) a[3], (Integer) a[4]));
		}
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (Object[] p : PROCESSES) {
			ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
					(String) p[1], (Integer) p[0], new String[] { (String) p[1] });
			process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
			processes.add(process);
		}
		ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE));
		am.setProcesses(processes);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// The device has 1 GiB in total with 384 MiB (402,653,184 bytes) free, and
		// ShadowDeviceActivityManager adds to availMem as processes are killed.
		memory.totalMem = 1L << 30;
		memory.availMem = 384L << 20;
		am.setMemoryInfo(memory);
		// 16 GB built-in storage with 6 GB free, a 32 GB SD card with 20 GB free (4 kB blocks)
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 3 << 19, 3 << 19);
		// The free and available block counts are equal, so no blocks are held back: 5 << 20 =
		// 5,242,880 blocks of 4 kB is 20 GB.
		ShadowStatFs.registerStats(sd, 8 << 20, 5 << 20, 5 << 20);
		try {
			// install-time permissions, as Android grants them to an app of targetSdkVersion 22
			shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The signature bytes are built from the package name, so each package's signature differs and
	 * stays the same across runs, and every package requests only INTERNET.
	 */
	private static PackageInfo packageInfo(String pkg, String label, String versionName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = versionName;
		info.versionCode = versionCode;
		info.signatures = new Signature[] { new Signature(("cert:" + pkg).getBytes(StandardCharsets.UTF_8)) };
		info.requestedPermissions = new String[] { "android.permission.INTERNET" };
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		return info;
	}

	/** Starts the stand-in server on host_url's port unless something listens there already. */
	public static void server() {
		int port = URI.create(System.getProperty("host_url", "http://host.example")).getPort();
		// Binding a loopback socket is the probe. If it succeeds the port was free, and
		// try-with-resources closes the socket at once so that StandinServer can bind it. If it
		// fails, something already serves there and the method returns.
		try (ServerSocket probe = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
		} catch (IOException inUse) {
			// started by hand, or by an earlier test of this JVM
			return;
		}
		try {
			StandinServer.start(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The services Android has created for the app in this start, by class name. */
	private static Map<String, ServiceController<? extends Service>> services;

	/**
	 * Launches SplashActivity as Android would, lets the splash hand over to MainActivity, runs the
	 * services they start, binds DownloadService and idles the main looper.
	 */
	public static MainActivity start() {
		device();
		server();
		Application app = RuntimeEnvironment.getApplication();
		services = new HashMap<String, ServiceController<? extends Service>>();
		// bindService hands over the binder registered for the component, so the real service is
		// created before MainActivity binds it
		ServiceController<DownloadService> download = Robolectric.buildService(DownloadService.class).create();
		// The controller is registered under the class name so that startServices sends later
		// start requests for DownloadService to this instance instead of creating a second one.
		services.put(DownloadService.class.getName(), download);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				download.get().onBind(new Intent(app, DownloadService.class)));

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
		// Advancing the main looper's clock 500 ms gives the splash time to hand over. Robolectric
		// only records the activity it starts, and the next line takes that recorded intent for
		// MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
		Intent main = shadowOf(app).getNextStartedActivity();
		startServices();
		// The order is pause, create the next activity, then stop and destroy the old one, the
		// order Android uses when one activity replaces another.
		splash.pause();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
		splash.stop().destroy();
		startServices();
		settle(200);
		return controller.get();
	}

	/**
	 * Runs the start requests the app has sent so far (Robolectric only records them): a service is
	 * created on its first request, and each request reaches its onStartCommand.
	 */
	public static void startServices() {
		Application app = RuntimeEnvironment.getApplication();
		// Each getNextStartedService call removes one recorded intent, so the loop also picks up
		// requests sent by the services it starts and ends only when none are left.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				try {
					// The class comes from the intent's component, so only explicit intents can be
					// routed, and a class that is not a Service makes asSubclass throw
					// ClassCastException.
					service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				services.put(name, service);
			}
			// Every request is delivered with flags 0 and start id 1, so a service sees the same
			// start id on each request.
			service.withIntent(intent).startCommand(0, 1);
		}
	}

	/** Idles the main looper for about that many milliseconds of real time, for threads to post. */
	public static void settle(long millis) {
		// settle always runs at least one round. Each round advances the main looper's clock 20 ms
		// and then sleeps 20 ms of real time, so settle(200) is about ten rounds. The sleep gives
		// worker threads real time to post, and the next idle runs what they posted.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
	}

	public static BaseTabView currentTab(MainActivity activity) {
		return (BaseTabView) ((ViewGroup) activity.findViewById(R.id.item_secondary_tab_bar)).getChildAt(0);
	}

	public static void selectTab(MainActivity activity, int index) {
		activity.getActionBar().setSelectedNavigationItem(index);
		settle(100);
	}

	/** Entries of the current tab's sub-tab bar; 0 when it has none (a single page). */
	public static int subTabCount(MainActivity activity) {
		BaseTabView tab = currentTab(activity);
		// A tab with more than one child is taken to have its sub-tab bar as child 0, so the count
		// is that bar's children. A tab with one child is a single page and counts 0.
		return tab.getChildCount() > 1 ? ((ViewGroup) tab.getChildAt(0)).getChildCount() : 0;
	}

	/** Clicks the entry of the current tab's sub-tab bar, as a user would. */
	public static void selectSubTab(MainActivity activity, int index) {
		((ViewGroup) currentTab(activity).getChildAt(0)).getChildAt(index).performClick();
		settle(100);
	}

	public static BaseView currentPage(MainActivity activity) {
		return currentTab(activity).getContentPage();
	}
}
