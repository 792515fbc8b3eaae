/*
 * Replaces the package manager's size and cache-freeing calls. Both read the same static map of
 * PackageStats that ShadowPackageManager.addPackage fills, so freeing storage zeroes cacheSize in
 * the very objects that later size queries return. Both answer their observer by posting to the
 * main looper, so the callback runs only once a test idles that looper.
 */
package com.tencent.qqpadsecure;

import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Package sizes and cache freeing as a device answers them: every installed package has sizes
 * (Robolectric answers only for packages added with PackageStats), and freeing storage empties the
 * apps' caches and then tells the observer.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowDevicePackageManager extends ShadowApplicationPackageManager {
	@SuppressWarnings("unchecked")
	private static Map<String, PackageStats> stats() {
		try {
			// packageStatsMap is a private static field of Robolectric's shadow, read by
			// reflection, and the map is used as returned.
			Field field = ShadowPackageManager.class.getDeclaredField("packageStatsMap");
			field.setAccessible(true);
			return (Map<String, PackageStats>) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	@Implementation
	protected void getPackageSizeInfoAsUser(String packageName, int userId, Object observer) {
		PackageStats found = stats().get(packageName);
		try {
			RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0);
			// An installed package without stats gets an all-zero PackageStats. A package that
			// getPackageInfo rejects keeps whatever the map holds, which is null when the map has
			// nothing, and the observer is then told the query failed.
			if (found == null)
				found = new PackageStats(packageName);
		} catch (PackageManager.NameNotFoundException notInstalled) {
		}
		final PackageStats answer = found;
		final IPackageStatsObserver statsObserver = (IPackageStatsObserver) observer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					statsObserver.onGetStatsCompleted(answer, answer != null);
				} catch (RemoteException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	/** Robolectric's PackageManager shadow drops this call instead of passing it on. */
	@Override
	@Implementation
	protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
		freeStorageAndNotify(null, freeStorageSize, observer);
	}

	@Override
	@Implementation
	protected void freeStorageAndNotify(String volumeUuid, long freeStorageSize, final IPackageDataObserver observer) {
		// Every stored package loses its cache whatever freeStorageSize asks, so the notes app's 2
		// MiB becomes 0.
		for (PackageStats app : stats().values())
			app.cacheSize = 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					observer.onRemoveCompleted(null, true);
				} catch (RemoteException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
