/*
 * Clears by reflection the static state that would otherwise carry over between tests in the one
 * JVM. Two singletons are set to null, the toast time to -1, and TMSService's startedServices list
 * is emptied.
 */
package com.tencent.qqpadsecure;

import com.tencent.tmsecure.service.TMSService;
import com.tencent.tmsecure.service.manager.ManagerCreator;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.NotificationHelper;
import unnamed.ToastHelper;

/**
 * Robolectric runs every test in one process: this puts back the statics a newly started process
 * of the app begins with (the managers, the plug-in service queue, the notification helper and the
 * toast throttle), so each test starts the app afresh.
 */
public final class ProcessStatics {
	private ProcessStatics() {
	}

	public static void reset() {
		try {
			set(ManagerCreator.class, "instance", null);
			set(NotificationHelper.class, "instance", null);
			set(ToastHelper.class, "lastToastTime", -1L);
			// The list is cleared in place rather than replaced, so every holder of that same list
			// object sees it empty.
			Field queue = TMSService.class.getDeclaredField("startedServices");
			queue.setAccessible(true);
			((List<?>) queue.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
