/*
 * Static pass-through to android.os.ServiceManager.getService with no caching, so every call asks
 * the system registry again.
 */
package unnamed;

import android.os.IBinder;
import android.os.ServiceManager;

/**
 * Looks up a system service binder by name, as android.os.ServiceManager does.
 */
public final class ServiceManagerHelper {

	/**
	 * Returns null when no service has that name.
	 */
	public static IBinder getService(String name) {
		return ServiceManager.getService(name);
	}
}
