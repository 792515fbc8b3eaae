/*
 * Answers getProcessMemoryInfo from AppHost.PROCESSES, with one result per requested pid in the
 * same order.
 */
package com.tencent.qqpadsecure;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * ActivityManager that also answers the memory of running processes (Robolectric answers none):
 * the private dirty memory AppHost gives each of its processes.
 */
@Implements(ActivityManager.class)
public class ShadowMemoryActivityManager extends ShadowActivityManager {

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			// A pid missing from the table keeps an all-zero MemoryInfo, and a listed pid gets
			// only dalvikPrivateDirty: pid 1004 gets 20 << 10 = 20,480 kB.
			infos[i] = new Debug.MemoryInfo();
			for (Object[] p : AppHost.PROCESSES) {
				if ((Integer) p[0] == pids[i]) {
					infos[i].dalvikPrivateDirty = (Integer) p[2];
				}
			}
		}
		return infos;
	}
}
