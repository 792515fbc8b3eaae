/*
 * Tests OptimizeManager on the device that AppHost.device sets up through the activity-manager and
 * package-manager shadows. setUp clears the SDK's static state and gets a fresh manager from
 * ManagerCreator for each test. The tests list running apps and memory, close apps with an
 * exclusion list, scan app caches asynchronously and blocking, and clear every cache.
 * CacheRecorder turns the scan callbacks into a per-package size map and one finished flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.ShadowDeviceActivityManager;
import com.tencent.qqpadsecure.ShadowDevicePackageManager;
import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.service.IScanCacheListener;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.OptimizeManager;
import com.tencent.tmsecure.service.manager.SdkHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowDeviceActivityManager.class, ShadowDevicePackageManager.class })
public class AppCacheManagerTest {
	/** Collects the cache sizes a scan reports, by package. */
	static final class CacheRecorder implements IScanCacheListener {
		/**
		 * Keyed by package; a second report for the same package replaces the first.
		 */
		final Map<String, Long> caches = new HashMap<String, Long>();
		/**
		 * Stays -1 until the start callback arrives, and a list is never that size, so finished
		 * stays false if the start was never reported.
		 */
		int started = -1;
		/**
		 * Volatile so that the test thread sees the flag when the finish callback runs on another
		 * thread.
		 */
		volatile boolean finished;

		public void onCacheStatsStarted(int total) {
			started = total;
		}

		public void onCacheStatsProceed(AppEntity app) {
			caches.put(app.getPkgName(), app.getCacheSize());
		}

		/**
		 * True only when the finished list has exactly as many apps as the start callback
		 * announced.
		 */
		public void onCacheStatsFinished(List<AppEntity> apps) {
			finished = apps.size() == started;
		}
	}

	private OptimizeManager manager;

	@Before
	public void setUp() throws Exception {
		// Cleared first so the device's state and the manager are built from scratch.
		SdkHost.stop();
		AppHost.device();
		manager = ManagerCreator.getInstance().getManager(OptimizeManager.class);
	}

	private static List<String> packages(List<AppEntity> apps) {
		List<String> names = new ArrayList<String>();
		for (AppEntity app : apps) {
			names.add(app.getPkgName());
		}
		return names;
	}

	@Test
	public void listsRunningAppsWithTheirMemory() {
		// With these flags the list holds the notes app and the virus package, in that order.
		List<AppEntity> user = manager.getAllRunningTask(false, true, false);
		assertEquals("[com.example.notes, " + AppHost.VIRUS_PACKAGE + "]", packages(user).toString());
		// AppHost gives the notes process 8 MB of private memory
		assertEquals(8L << 20, user.get(0).getRamSize());
		assertEquals("记事本", user.get(0).getAppName());

		List<String> all = packages(manager.getAllRunningTask(true, false, true));
		// These flags widen the list: it begins with this app's own package and ends with the
		// launcher.
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), all.get(0));
		assertEquals("com.example.launcher", all.get(all.size() - 1));

		// 384 << 10 is 393216, the free memory the device reports.
		assertEquals(384 << 10, manager.getFreeMemery());
		assertTrue(manager.getTotalMemery() > 0);
	}

	@Test
	public void closesAppsButNotTheExcludedOnes() {
		long free = manager.getFreeMemery();

		// One app is closed, and notes, listed as excluded, survives; free memory then grows.
		assertEquals(1, manager.closeApps(manager.getAllRunningTask(false, false, false), new String[] { "com.example.notes" }));
		assertEquals("[com.example.notes]", packages(manager.getAllRunningTask(false, false, false)).toString());
		assertTrue(manager.getFreeMemery() > free);

		// Closing by name also ends the app that the exclusion list kept alive above.
		manager.closeApp("com.example.notes");
		assertTrue(manager.getAllRunningTask(false, false, false).isEmpty());
	}

	@Test
	public void scansAppCachesInTheBackground() {
		CacheRecorder recorder = new CacheRecorder();

		manager.getAllCacheDataAsync(recorder);
		// The scan has reported nothing before the main looper runs; its results arrive there.
		assertFalse(recorder.finished);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(recorder.finished);
		// 2L << 20 is 2097152 bytes for notes, and 128L << 10 is 131072 for the launcher.
		assertEquals(Long.valueOf(2L << 20), recorder.caches.get("com.example.notes"));
		assertEquals(Long.valueOf(128L << 10), recorder.caches.get("com.example.launcher"));
	}

	@Test
	public void blockingCacheScanReturnsOnceAllSizesAreIn() throws InterruptedException {
		CacheRecorder recorder = new CacheRecorder();
		Thread scan = new Thread(() -> manager.getAllCacheDataBlock(recorder));

		scan.start();
		// The blocking scan runs on its own thread while this loop keeps idling the main looper,
		// so whatever the scan posts there runs; join(20) rechecks every 20 ms until the thread
		// ends.
		while (scan.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			scan.join(20);
		}

		assertTrue(recorder.finished);
		assertEquals(Long.valueOf(512L << 10), recorder.caches.get("com.example.reader"));
	}

	@Test
	public void blockingCacheScanEndsWhenNoAppIsInstalled() throws InterruptedException {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Every installed package is removed, so the scan has no apps at all.
		for (ApplicationInfo app : pm.getInstalledApplications(0)) {
			shadowOf(pm).removePackage(app.packageName);
		}
		CacheRecorder recorder = new CacheRecorder();
		Thread scan = new Thread(() -> manager.getAllCacheDataBlock(recorder));
		// Daemon, so a scan that never returns cannot keep the JVM running.
		scan.setDaemon(true);

		scan.start();
		// Waits at most three seconds; the next line fails if the scan is still blocked.
		scan.join(3000);

		assertFalse(scan.isAlive());
		// With no apps, the started count and the finished list are both empty, so the flag is
		// true.
		assertTrue(recorder.finished);
	}

	@Test
	public void clearsAllCaches() {
		// A one-element array lets the anonymous observer write a result that the test can read.
		boolean[] cleared = new boolean[1];

		manager.clearAllCache(RuntimeEnvironment.getApplication(), new IPackageDataObserver.Stub() {
			public void onRemoveCompleted(String pkg, boolean succeeded) {
				cleared[0] = succeeded;
			}
		});
		// The clear completes and reports through the main looper; the rescan below then finds
		// notes at 0.
		shadowOf(Looper.getMainLooper()).idle();
		CacheRecorder recorder = new CacheRecorder();
		manager.getAllCacheDataAsync(recorder);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(cleared[0]);
		assertEquals(Long.valueOf(0), recorder.caches.get("com.example.notes"));
	}
}
