/*
 * Writes a small table in /proc/net/dev form into the app's cache folder and, by reflection, sets
 * netDevPath on NetworkManager's trafficManager to that file. The traffic counters the app reads
 * then come from numbers the test chooses. The constructor writes the file before pointing at it,
 * and set rewrites it whenever new counters are wanted.
 */
package com.tencent.qqpadsecure;

import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.NetworkManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * The device's interface table (/proc/net/dev), which the traffic monitor reads through the shell:
 * a file holding the Wi-Fi counters the test sets, in place of the machine's own table.
 */
public final class NetDevice {
	private final File table = new File(RuntimeEnvironment.getApplication().getCacheDir(), "net_dev");

	/** Points this process's traffic monitor (built here if it isn't yet) at the table. */
	public NetDevice(long received, long sent) {
		set(received, sent);
		try {
			NetworkManager manager = ManagerCreator.getInstance().getManager(NetworkManager.class);
			// The code reaches through the private field trafficManager to the object whose
			// netDevPath is replaced, and renaming either field makes this throw
			// IllegalStateException.
			Field component = NetworkManager.class.getDeclaredField("trafficManager");
			component.setAccessible(true);
			Object trafficManager = component.get(manager);
			Field path = trafficManager.getClass().getDeclaredField("netDevPath");
			path.setAccessible(true);
			path.set(trafficManager, table.getAbsolutePath());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The Wi-Fi interface's byte counters from now on. */
	public void set(long received, long sent) {
		// FileWriter truncates, so each call replaces the whole table. In an interface line the
		// first number after the colon is received bytes and the ninth is sent bytes: set(5000,
		// 2000) gives "wlan0: 5000 40 ... 2000 30 ...".
		try (FileWriter out = new FileWriter(table)) {
			out.write("Inter-|   Receive                                                |  Transmit\n"
					+ " face |bytes    packets errs drop fifo frame compressed multicast|bytes    packets errs drop fifo colls carrier compressed\n"
					+ "    lo:  1000 10 0 0 0 0 0 0 1000 10 0 0 0 0 0 0\n"
					+ "  wlan0: " + received + " 40 0 0 0 0 0 0 " + sent + " 30 0 0 0 0 0 0\n");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
