/*
 * Exercises the SDK's phone managers as the app gets them from ManagerCreator, after SdkHost.start
 * has set up a fresh process. Each test starts the host itself, and tearDown calls SdkHost.stop so
 * that cached managers and static state never reach the next test. The tests cover number
 * location, ringer muting, the yellow-page list, package-change listening, IP-dialling conversion,
 * APN switching, dropping idle managers and the host-service plug-in life cycle. Carriers and
 * SettingsIpCallDao stand in for the phone's APN table and the caller's IP-dialling settings.
 */
package com.tencent.tmsecure.service.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tencent.tmsecure.dao.IIpCallDao;
import com.tencent.tmsecure.entity.APNEntity;
import com.tencent.tmsecure.entity.UsefulNumberEntity;
import com.tencent.tmsecure.service.AbsPackageChangedListener;
import com.tencent.tmsecure.service.IPhoneDeviceController;
import com.tencent.tmsecure.service.TMSService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.PhoneDeviceManager;

/**
 * The SDK's phone services reached through ManagerCreator, with the data assets the app ships.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSdkManagersTest {

	/**
	 * Resets the singletons and the host service's started list that each test fills.
	 */
	@After
	public void tearDown() throws Exception {
		SdkHost.stop();
	}

	@Test
	public void locatesFixedLineAndMobileNumbers() throws Exception {
		// Passing null for both factors leaves the SDK without an IP-call store and without a
		// filter engine factor.
		Application app = SdkHost.start(null, null);
		LocationManager location = ManagerCreator.getInstance().getManager(LocationManager.class);
		// A fixed-line area code resolves to its city alone; the mobile number below also gets its
		// carrier, and the +86 prefix is ignored.
		assertEquals("广东深圳", location.getLocation("0755-12345678"));
		assertEquals("北京中国移动", location.getLocation("+8613800100000"));
		// Takes a seven-digit number prefix as an int, here the first seven digits of a number
		// like 13807550000.
		assertEquals("广东深圳中国移动", location.getMobileNumLocation(1380755));
		// An unknown number gives the empty string, not null.
		assertEquals("", location.getLocation("12345"));
		// Reloading the location data returns 0 in this setup.
		assertEquals(0, location.reloadLocationLib(app));
	}

	@Test
	public void theRingerComesBackAfterTwoQuickSilences() throws Exception {
		Application app = SdkHost.start(null, null);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starting from normal lets the later check show that the mode was restored.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		IPhoneDeviceController phone = PhoneDeviceManager.createDeviceController(app);
		// Two quick calls in a row leave the ringer silent straight away.
		phone.disableRingVibration(1);
		phone.disableRingVibration(2);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// Real time passes here and the main looper is not idled, yet the ringer is back to normal
		// after three seconds.
		Thread.sleep(3000L);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void readsUsefulNumbersByCategory() throws Exception {
		SdkHost.start(null, null);
		UsefulNumberManager numbers = ManagerCreator.getInstance().getManager(UsefulNumberManager.class);
		ArrayList<String> categories = new ArrayList<String>();
		ArrayList<ArrayList<UsefulNumberEntity>> groups = new ArrayList<ArrayList<UsefulNumberEntity>>();
		numbers.parseYellowPage(categories, groups);
		// Categories come back in the order of the shipped data, and groups is filled in the same
		// order, so groups.get(0) holds the emergency numbers.
		assertEquals(Arrays.asList("紧急电话", "生活服务", "通信运营商", "银行"), categories);
		assertEquals("110", groups.get(0).get(0).getNumber());
		assertEquals("报警", groups.get(0).get(0).getName());
		// The last entry of the fourth group, the banks.
		UsefulNumberEntity last = groups.get(3).get(groups.get(3).size() - 1);
		assertEquals("95555 招商银行", last.getNumber() + " " + last.getName());
	}

	@Test
	public void listenerHearsPackageChanges() throws Exception {
		Application app = SdkHost.start(null, null);
		// the host service runs before any manager is asked for, as at app start
		ServiceController<SdkHost.HostService> host = SdkHost.hostService();
		final List<String> heard = new ArrayList<String>();
		// Each callback records the event name and package, so the assertion checks both the order
		// and which callback ran.
		ManagerCreator.getInstance().getManager(PackageChangedManager.class).addListener(new AbsPackageChangedListener() {
			public void onPackageAdded(String pkg) {
				heard.add("added " + pkg);
			}

			public void onPackageRemoved(String pkg) {
				heard.add("removed " + pkg);
			}

			public void onPackageReinstall(String pkg) {
				heard.add("replaced " + pkg);
			}
		});
		// Hands the host service every start request queued so far, after the listener has been
		// added.
		SdkHost.deliverStarts(app, host);
		for (String action : new String[] { Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_REMOVED }) {
			// The package: URI carries the package name that the listener receives.
			app.sendBroadcast(new Intent(action, Uri.parse("package:com.example.notes")));
		}
		// Sent broadcasts reach receivers only when the main looper runs; they arrive in the order
		// they were sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("added com.example.notes", "replaced com.example.notes", "removed com.example.notes"), heard);
	}

	@Test
	public void dialsLongDistanceNumbersWithTheIpPrefix() throws Exception {
		// The dao turns IP dialling on with prefix 17951 and places the caller's own number in 北京.
		Application app = SdkHost.start(new SettingsIpCallDao(), null);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The phone reports a ready SIM and an operator code.
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(phone).setNetworkOperator("46000");
		IpCallManager ipCall = ManagerCreator.getInstance().getManager(IpCallManager.class);
		// Spaces are dropped and the prefix is put in front: "0755 1234 5678" becomes
		// 075512345678, then 17951075512345678.
		assertEquals("17951075512345678", ipCall.convert("0755 1234 5678"));
		// Mobile numbers get the same prefix, with no area code added.
		assertEquals("1795113807550000", ipCall.convert("13807550000"));
		// a local call, a number already prefixed, and a number the user keeps off IP dialling
		assertNull(ipCall.convert("01087654321"));
		// A number that already begins with the prefix is left alone.
		assertNull(ipCall.convert("17951075512345678"));
		// The manager stores the exclusion in the dao's number list, and the next conversion
		// honours it.
		ipCall.setNumberOutOfUseIpCall(Arrays.asList("02112345678"));
		assertNull(ipCall.convert("02112345678"));
		// Mode 0 turns IP dialling off, so even the number that was converted above now gives
		// null.
		ipCall.setIpCallMode(0);
		assertNull(ipCall.convert("0755 1234 5678"));
	}

	@Test
	public void listsAndSwitchesApns() throws Exception {
		Application app = SdkHost.start(null, null);
		// Registered under the "telephony" authority that the manager queries for APNs.
		Robolectric.setupContentProvider(Carriers.class, "telephony");
		NetSetManager netSet = ManagerCreator.getInstance().getManager(NetSetManager.class);
		List<String> names = new ArrayList<String>();
		for (APNEntity apn : netSet.getAPNList()) {
			// Each APN is read as id, name, type and current flag, in table order.
			names.add(apn.id + " " + apn.apn + " " + apn.type + " " + apn.current);
		}
		assertEquals(Arrays.asList("1 cmwap default 1", "2 cmnet default 1", "3 cmmms mms 1"), names);
		// cmwap is preferred at first, so WapOrNet reports "wap". setNet rewrites the preferred
		// row through the provider's update, and after that the answer is "net" and the APN is
		// cmnet.
		assertEquals("wap", netSet.WapOrNet());
		assertTrue(netSet.setNet());
		assertEquals("net", netSet.WapOrNet());
		assertEquals("cmnet", netSet.getApnType());

		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Data-enabled is read from the telephony data state.
		shadowOf(phone).setDataState(TelephonyManager.DATA_CONNECTED);
		assertTrue(netSet.getMobileDataEnabled());
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is made the active one, which the static isWifi reads.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(NetSetManager.isWifi());
	}

	/** The phone's APN table: two default APNs and an MMS one, cmwap preferred. */
	public static final class Carriers extends ContentProvider {
		/**
		 * SQLiteDatabase.create(null) gives an in-memory database that lasts as long as this
		 * provider.
		 */
		private SQLiteDatabase db;

		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY, apn TEXT, type TEXT, current TEXT)");
			db.execSQL("INSERT INTO carriers VALUES (1, 'cmwap', 'default', '1'), (2, 'cmnet', 'default', '1'), (3, 'cmmms', 'mms', '1')");
			db.execSQL("CREATE TABLE preferapn (apn_id TEXT)");
			db.execSQL("INSERT INTO preferapn VALUES ('1')");
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A path ending in /preferapn returns the full carrier row of the preferred APN
			// through the join. Any other path is a plain query on carriers with the caller's
			// arguments.
			if (uri.getPath().endsWith("/preferapn")) {
				return db.rawQuery("SELECT carriers.* FROM carriers JOIN preferapn ON carriers._id = preferapn.apn_id", null);
			}
			return db.query("carriers", projection, selection, args, null, null, order);
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// The same path test routes updates, so switching the preferred APN changes
			// preferapn.apn_id.
			return db.update(uri.getPath().endsWith("/preferapn") ? "preferapn" : "carriers", values, selection, args);
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void cloudCommandAndPermissionManagersAreBuilt() throws Exception {
		SdkHost.start(null, null);
		// Only checks that both managers can be built in this setup.
		assertNotNull(ManagerCreator.getInstance().getManager(CloudCommandManager.class));
		assertNotNull(ManagerCreator.getInstance().getManager(PermissionManager.class));
	}

	@Test
	public void hostServiceCreatedAfterTheFirstRequestRunsTheCleanup() throws Exception {
		Application app = SdkHost.start(null, null);
		// The first request puts this manager into the creator's cache.
		UsefulNumberManager numbers = ManagerCreator.getInstance().getManager(UsefulNumberManager.class);
		// last asked for a minute ago
		numbers.lastUsed -= 61000;
		// the first request creates the host service, which then starts the creator's cleanup
		SdkHost.deliverStarts(app, SdkHost.hostService());
		// The cleanup runs on a looper held in ManagerCreator's private service object, reached by
		// reflection because neither field is exposed.
		Field service = ManagerCreator.class.getDeclaredField("service");
		service.setAccessible(true);
		Object sweep = service.get(ManagerCreator.getInstance());
		Field looper = sweep.getClass().getDeclaredField("looper");
		looper.setAccessible(true);
		Looper cleanup = (Looper) looper.get(sweep);
		assertNotNull(cleanup);
		// Idling that looper runs the cleanup that the host service started.
		shadowOf(cleanup).idle();
		// a manager unused for over a minute was dropped from the cache
		assertNotSame(numbers, ManagerCreator.getInstance().getManager(UsefulNumberManager.class));
	}

	@Test
	public void startAndStopWithAnotherInstanceActOnTheCreatedPlugin() throws Exception {
		Application app = SdkHost.start(null, null);
		ServiceController<SdkHost.HostService> host = SdkHost.hostService();
		List<String> calls = new ArrayList<String>();
		// The first start creates the plug-in and starts it once its request is delivered.
		TMSService.startService(new Plugin("first", calls));
		SdkHost.deliverStarts(app, host);
		// A second instance of the same class does not get its own create; the start goes to the
		// first instance, which logs "first start" again.
		TMSService.startService(new Plugin("second", calls));
		SdkHost.deliverStarts(app, host);
		// Stopping through a third instance also acts on the first one and destroys it.
		TMSService.stopService(new Plugin("third", calls));
		SdkHost.deliverStarts(app, host);
		// The names "second" and "third" never appear, because only the first instance ever
		// receives calls.
		assertEquals(Arrays.asList("first create", "first start", "first start", "first destroy"), calls);
	}

	/** A host service plug-in that notes each call with its own name. */
	static final class Plugin extends TMSService.BaseService {
		private final String name;
		private final List<String> calls;

		Plugin(String name, List<String> calls) {
			this.name = name;
			this.calls = calls;
		}

		public IBinder onBind() {
			return null;
		}

		public void onCreate(Context context) {
			calls.add(name + " create");
		}

		public void onStart() {
			calls.add(name + " start");
		}

		public void onDestory() {
			calls.add(name + " destroy");
		}
	}

	/** The caller's IP-dialling settings, kept in fields. */
	static final class SettingsIpCallDao implements IIpCallDao {
		/**
		 * Defaults: IP dialling on with prefix 17951, the caller's own number in 北京, no excluded
		 * areas and no excluded numbers.
		 */
		int mode = 1;
		String ipNumber = "17951";
		String selfDefined = "";
		String[] myLocation = { "北京", "" };
		String[] areaOutOfUse = null;
		List<?> numbersOutOfUse = new ArrayList<String>();
		int lastMno = 0;

		public int getIpCallMode() { return mode; }
		public void setIpCallMode(int mode) { this.mode = mode; }
		public String getIpNumber() { return ipNumber; }
		public void setIpNumber(String ipNumber) { this.ipNumber = ipNumber; }
		public String getSelfDefineIpNumber() { return selfDefined; }
		public void setSelfDefineIpNumber(String number) { selfDefined = number; }
		public String[] getMyNumberLocation() { return myLocation; }
		public void setMyNumberLocation(String[] location) { myLocation = location; }
		public String[] getAreaOutOfUseIpCall() { return areaOutOfUse; }
		public void setAreaOutOfUseIpCall(String[] area) { areaOutOfUse = area; }
		public List<?> getNumberOutOfUseIpCall() { return numbersOutOfUse; }
		public void setNumberOutOfUseIpCall(List<?> numbers) { numbersOutOfUse = numbers; }
		/**
		 * Each number is followed by a comma, so ["a", "b"] gives "a,b," and an empty list gives
		 * "".
		 */
		public String getNumberOutOfUseIpCallString() {
			StringBuilder numbers = new StringBuilder();
			for (Object number : numbersOutOfUse) {
				numbers.append(number).append(',');
			}
			return numbers.toString();
		}
		/**
		 * Two default prefixes in one string, separated by a space.
		 */
		public String getDefaultIpNumber() { return "12593 17951"; }
		public int getLastMNOCode() { return lastMno; }
		public void setLastMNOCode(int code) { lastMno = code; }
	}
}
