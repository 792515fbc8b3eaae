/*
 * Static entry points for the cleaning checks. Each check builds UpdateItem values tagged with its
 * type and reports them through a CleanCallback. Closing apps and clearing caches are delegated to
 * managers obtained from ManagerCreator. The cached OptimizeManager, the scan flag, the cache list
 * and the scan counter are static, so all callers share them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.IPackageDataObserver;

import com.tencent.qqpadsecure.service.QQPadApplication;
import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.entity.VirusScanResult;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.OptimizeManager;
import com.tencent.tmsecure.service.manager.SoftwareManager;
import com.tencent.tmsecure.service.manager.VirusManager;

import java.util.ArrayList;
import java.util.List;

public final class CleanManager {
	/**
	 * Emptied at the start of every scanCache call.
	 */
	static ArrayList<AppEntity> cacheList = new ArrayList<AppEntity>();
	static String currentApp = "";
	/**
	 * Fetched lazily. cleanMemory sets it back to null when it finishes, so the next user fetches
	 * it again.
	 */
	private static OptimizeManager optimizeManager;
	static int scanCount;
	/**
	 * scanVirus sets this to true just before starting the native scan, and cancelScan sets it to
	 * false.
	 */
	static boolean scanning = true;

	/**
	 * Closes every running task whose package is not in the ignore list. It then returns free
	 * memory as a whole percent of total and appends the tasks still running to the caller's list.
	 * Example: 512 free of 2048 total gives 100*512/2048 = 25.
	 */
	public static int closeAppsAndGetMemPercent(List<AppEntity> list) {
		List<SoftItem> softItems = new ArrayList<SoftItem>();
		List<SoftItem> closeItems;
		String[] ignoreApps;
		if (optimizeManager == null) {
			optimizeManager = ManagerCreator.getInstance().getManager(OptimizeManager.class);
		}

		List<AppEntity> appEntities = optimizeManager.getAllRunningTask(true, true, true);
		for (int i = 0; i < appEntities.size(); i++) {
			softItems.add(AppConverter.fromAppEntity(appEntities.get(i)));
		}

		closeItems = new ArrayList<SoftItem>();
		// Names are separated by semicolons and matched exactly. With an ignore list of a;b,
		// package a is kept but a.b is closed.
		ignoreApps = ManagerFactory.getSettings().getIgnoreAppList().split(";");
		for (SoftItem softItem : softItems) {
			int length = ignoreApps.length;
			boolean isFound = false;
			for (int j = 0; j < length; j++) {
				if (softItem.getPkgName().equals(ignoreApps[j])) {
					isFound = true;
					break;
				}
			}

			if (!isFound) {
				closeItems.add(softItem);
			}
		}

		optimizeManager.closeApps(closeItems, null);
		// Multiplying by 100 as a long before dividing keeps the percent from truncating to 0, and
		// the result is rounded toward zero.
		int memPercent = (int) (100L * optimizeManager.getFreeMemery() / optimizeManager.getTotalMemery());
		list.addAll(optimizeManager.getAllRunningTask(true, true, true));
		return memPercent;
	}

	/**
	 * Returns whole days from since to now, or 0 when since is not positive or lies after now.
	 * Example: a gap of 172,800,000 ms divided by 60, 60, 24 and 1000 gives 2, and a gap of 1.9
	 * days truncates to 1.
	 */
	public static long daysSince(long now, long since) {
		if (since > 0L) {
			long diff = now - since;
			long result = diff / 60 / 60 / 24 / 1000;
			if (result < 0L) {
				result = 0L;
			}

			return result;
		}
		return 0L;
	}

	public static void cancelScan() {
		scanning = false;
	}

	public static void clearAllCache(Context paramContext, IPackageDataObserver paramIPackageDataObserver) {
		ManagerCreator.getInstance().getManager(OptimizeManager.class).clearAllCache(paramContext, paramIPackageDataObserver);
	}

	/**
	 * Each task tags its UpdateItem with its own type: 0 virus scan, 2 memory, 3 cache, 5 and
	 * 6 day checks, 9 network.
	 */
	public static void scanVirus(CleanCallback paramCleanCallback) {
		UpdateItem updateItem = new UpdateItem();
		updateItem.type = 0;
		if (paramCleanCallback != null)
			paramCleanCallback.onStart(updateItem);
		List<AppEntity> allInstalledApps = ManagerCreator.getInstance().getManager(SoftwareManager.class).getAllInstalledApp(2, true, false, false, 0);
		List<VirusScanResult> results = new ArrayList<VirusScanResult>();
		ScanResultListener scanResultListener = new ScanResultListener(paramCleanCallback);
		scanning = true;
		// Results are gathered into the local list, and progress is reported through the listener
		// that wraps the callback.
		ManagerCreator.getInstance().getManager(VirusManager.class).nativeScan(allInstalledApps, scanResultListener, results, 1);
	}

	/**
	 * Reports the running tasks in data and the used-memory percent in extra through
	 * onFinish.
	 */
	public static void cleanMemory(CleanCallback paramCleanCallback) {
		if (optimizeManager == null)
			optimizeManager = ManagerCreator.getInstance().getManager(OptimizeManager.class);
		UpdateItem updateItem = new UpdateItem();
		updateItem.type = 2;
		if (paramCleanCallback != null)
			paramCleanCallback.onStart(updateItem);
		List<AppEntity> allRunningTasks = optimizeManager.getAllRunningTask(true, true, true);
		long freeMemery = optimizeManager.getFreeMemery();
		long totalMemery = optimizeManager.getTotalMemery();
		float realMemoryUsage = 0.0F;
		// With zero total memory the usage stays 0 instead of dividing by zero. The percent is
		// computed in long arithmetic before widening to float, so 1500 used of 2000 gives exactly
		// 75.
		if (totalMemery != 0L)
			realMemoryUsage = (100L * (totalMemery - freeMemery)) / totalMemery;
		if (paramCleanCallback != null) {
			UpdateItem updateItem2 = new UpdateItem();
			updateItem2.type = 2;
			updateItem2.data = allRunningTasks;
			updateItem2.extra = (int) realMemoryUsage;
			paramCleanCallback.onFinish(updateItem2);
		}
		// Clearing the field makes the next memory call fetch a fresh OptimizeManager.
		optimizeManager = null;
	}

	public static void scanCache(CleanCallback paramCleanCallback) {
		UpdateItem updateItem1 = new UpdateItem();
		updateItem1.type = 3;
		if (paramCleanCallback != null)
			paramCleanCallback.onStart(updateItem1);
		// Calling removeAll with the list itself empties it, and the counter is reset so each scan
		// starts from nothing.
		cacheList.removeAll(cacheList);
		scanCount = 0;
		CacheScanListener cacheScanListener = new CacheScanListener(paramCleanCallback);
		ManagerCreator.getInstance().getManager(OptimizeManager.class).getAllCacheDataBlock(cacheScanListener);
	}

	/**
	 * Unlike the other checks, this one calls the callback without a null check. The same
	 * UpdateItem, holding the service status in data, goes to both onProgress and onFinish.
	 */
	public static void checkNetwork(CleanCallback paramCleanCallback) {
		UpdateItem updateItem1 = new UpdateItem();
		updateItem1.type = 9;
		paramCleanCallback.onStart(updateItem1);
		boolean serviceOn = new NetworkDaoImpl(QQPadApplication.getAppContext()).getNetWorkServiceStatus();
		UpdateItem updateItem2 = new UpdateItem();
		updateItem2.type = 9;
		updateItem2.data = serviceOn;
		paramCleanCallback.onProgress(updateItem2);
		paramCleanCallback.onFinish(updateItem2);
	}

	/**
	 * Does nothing without a callback. data receives the whole days since the stored last
	 * update time.
	 */
	public static void checkDataClearDays(CleanCallback paramCleanCallback) {
		if (paramCleanCallback != null) {
			DataClearSettings dataClearSettings = ManagerFactory.getDataClearSettings();
			UpdateItem updateItem1 = new UpdateItem();
			updateItem1.type = 5;
			paramCleanCallback.onStart(updateItem1);
			UpdateItem updateItem2 = new UpdateItem();
			updateItem2.type = 5;
			updateItem2.data = daysSince(System.currentTimeMillis(), dataClearSettings.getLastUpdateTime());
			paramCleanCallback.onFinish(updateItem2);
		}
	}

	/**
	 * Works like checkDataClearDays but is tagged 6 and counts from the general settings' last
	 * update time.
	 */
	public static void checkAppCacheDays(CleanCallback paramCleanCallback) {
		if (paramCleanCallback != null) {
			SettingsPrefs settingsPrefs = ManagerFactory.getSettings();
			UpdateItem updateItem1 = new UpdateItem();
			updateItem1.type = 6;
			paramCleanCallback.onStart(updateItem1);
			UpdateItem updateItem2 = new UpdateItem();
			updateItem2.type = 6;
			updateItem2.data = daysSince(System.currentTimeMillis(), settingsPrefs.getLastUpdateTime());
			paramCleanCallback.onFinish(updateItem2);
		}
	}

	/**
	 * Static holder shared between screens. runningTasks is written by CacheStatsListener when a
	 * cache scan finishes and read by DataClearLoadThread.
	 */
	public static final class CleanResult {
		public static List<AppEntity> apps;
		public static int count;
		public static List<? extends AppEntity> runningTasks;
	}

	/**
	 * onStart receives a new item that carries only the type. onFinish receives the result item
	 * with the same type.
	 */
	public interface CleanCallback {
		void onStart(UpdateItem state);

		void onProgress(UpdateItem state);

		void onFinish(UpdateItem state);
	}
}
