/*
 * Extends the memory shadow so that a kill can read the killed processes' private memory before
 * dropping them and then credit that memory to availMem.
 */
package com.tencent.qqpadsecure;

import android.app.ActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Closing an app as a device does it (Robolectric only records the call): its processes end and
 * their private memory becomes free.
 */
@Implements(ActivityManager.class)
public class ShadowDeviceActivityManager extends ShadowMemoryActivityManager {
	@Override
	@Implementation
	protected void killBackgroundProcesses(String packageName) {
		super.killBackgroundProcesses(packageName);
		List<ActivityManager.RunningAppProcessInfo> left = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		long freedKb = 0;
		// A process matches when its pkgList names the package. Killing VIRUS_PACKAGE, for
		// example, removes pid 1003 and adds 5 << 10 kB (5,242,880 bytes) to the 384 MiB that
		// AppHost set.
		for (ActivityManager.RunningAppProcessInfo process : getRunningAppProcesses()) {
			if (Arrays.asList(process.pkgList).contains(packageName))
				freedKb += getProcessMemoryInfo(new int[] { process.pid })[0].getTotalPrivateDirty();
			else
				left.add(process);
		}
		setProcesses(left);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		getMemoryInfo(memory);
		memory.availMem += freedKb << 10;
		setMemoryInfo(memory);
	}
}
