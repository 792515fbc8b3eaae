/*
 * Sets up the SDK as if a new process had started for each test. start grants the phone
 * permissions, installs the phone and MMS packages and clears the SDK's static state. It then
 * calls TMSApplication.onTMSApplicationCreate with a factor that names HostService and passes on
 * the given stores. stop clears the singletons and the host service's started list by reflection.
 * hostService and deliverStarts let a test decide when the host service exists and when it
 * receives the start requests queued on the application.
 */
package com.tencent.tmsecure.service.manager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.tccdb.SmsChecker;
import com.tencent.tmsecure.dao.IIpCallDao;
import com.tencent.tmsecure.dao.INetworkDao;
import com.tencent.tmsecure.dao.IVirusInfoDao;
import com.tencent.tmsecure.service.IAresEngineFactor;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.TMSApplication;
import com.tencent.tmsecure.service.TMSService;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.PhoneDeviceManager;

/**
 * Plays a fresh process whose application hands the SDK the test's own factors, on a phone
 * (telephony and MMS apps installed, the phone permissions granted).
 */
public final class SdkHost {
	/** The host service the SDK's plug-ins run in. */
	public static final class HostService extends TMSService {
	}

	/**
	 * The IP-call store is passed on as given, and the network and virus stores are always null.
	 * configEnvironment leaves the environment map as it is.
	 */
	public static Application start(final IIpCallDao ipCallDao, IAresEngineFactor aresEngineFactor) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the SDK starts, so any permission checks it makes pass.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_CONTACTS,
				Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.MODIFY_AUDIO_SETTINGS);
		// Empty package records are enough for the package manager to report both apps as
		// installed.
		for (String pkg : new String[] { "com.android.phone", "com.android.mms" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		// Clears any state left by an earlier test before the SDK is created again.
		stop();
		TMSApplication.onTMSApplicationCreate(app, new IManagerFactor() {
			public Class<? extends TMSService> getServiceClass() {
				return HostService.class;
			}

			public IIpCallDao getIpCallDao() {
				return ipCallDao;
			}

			public INetworkDao getNetworkDao() {
				return null;
			}

			public IVirusInfoDao getVirusInfoDao() {
				return null;
			}

			public void configEnvironment(Map<String, String> env) {
			}
		}, aresEngineFactor);
		return app;
	}

	/** Drops the process-wide state the SDK keeps, so the next test starts as a new process. */
	public static void stop() throws Exception {
		// Each reset writes a static field; null drops the cached instance so the next getInstance
		// builds a new one.
		reset(ManagerCreator.class, "instance", null);
		// Field.set unboxes the Integer -1 for the field.
		reset(PhoneDeviceManager.class, "cachedCheckResult", -1);
		reset(SmsChecker.class, "instance", null);
		// The list is emptied in place, so anything that holds the same list sees it cleared.
		Field queue = TMSService.class.getDeclaredField("startedServices");
		queue.setAccessible(true);
		((java.util.List<?>) queue.get(null)).clear();
	}

	/** Delivers the start requests the SDK has sent to its host service so far. */
	public static void deliverStarts(Application app, ServiceController<HostService> host) {
		// getNextStartedService removes each intent as it returns it, so a second call delivers
		// only requests made since the first. The loop stops at null, when the queue is empty.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			host.withIntent(intent).startCommand(0, 1);
		}
	}

	/**
	 * Works only on static fields, because null is passed as the receiver.
	 */
	private static void reset(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	public static ServiceController<HostService> hostService() {
		// Only onCreate runs here; no start command arrives until deliverStarts.
		return Robolectric.buildService(HostService.class).create();
	}
}
