/*
 * Tests SoftwareManager against Robolectric's shadow package manager. install registers fake
 * packages, all signed with the same CERT bytes. Each test then asks the manager for listings,
 * version checks, grouped permissions, apk files on external storage, sizes, or the intents it
 * starts. names keeps only the com.example. packages, so packages the shadow device already holds
 * do not disturb the expected lists. setUp stops SdkHost before fetching a manager for each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.SdkHost;
import com.tencent.tmsecure.service.manager.SoftwareManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SoftwareHelperTest {
	/**
	 * One signature is used for every package, and the expected cert MD5 is the hex MD5 of these
	 * same signature bytes.
	 */
	private static final String CERT = "3082010a0282010100c0ffee";

	private Application app;
	private ShadowPackageManager device;
	private SoftwareManager manager;

	@Before
	public void setUp() throws Exception {
		SdkHost.stop();
		app = RuntimeEnvironment.getApplication();
		device = shadowOf(app.getPackageManager());
		manager = ManagerCreator.getInstance().getManager(SoftwareManager.class);
	}

	/**
	 * The version name is built from the code, so 7 becomes "7.0", and FLAG_SYSTEM is set only for
	 * system apps. The PackageInfo is returned so that a test can change it and install it again
	 * to replace the package.
	 */
	private PackageInfo install(String pkg, String label, int versionCode, boolean system) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = versionCode + ".0";
		info.versionCode = versionCode;
		info.signatures = new Signature[] { new Signature(CERT) };
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		device.installPackage(info);
		return info;
	}

	/** The names of the test's own packages, in list order. */
	private static List<String> names(List<? extends AppEntity> apps) {
		List<String> names = new ArrayList<String>();
		for (AppEntity entity : apps) {
			if (entity.getPkgName().startsWith("com.example.")) {
				names.add(entity.getAppName());
			}
		}
		return names;
	}

	@Test
	public void listsInstalledAppsByScopeSortedByName() {
		install("com.example.zebra", "Zebra", 3, false);
		install("com.example.apple", "Apple", 7, false);
		install("com.example.settings", "Settings", 1, true);

		// Scope 1 leaves out the system Settings app. Apple comes before Zebra even though Zebra
		// was installed first, so the list is sorted by name. This call, with its three flags
		// true, is the one whose entity is expected to carry an icon and a cert MD5.
		List<AppEntity> user = manager.getAllInstalledApp(1, true, true, true, 0);
		assertEquals("[Apple, Zebra]", names(user).toString());
		AppEntity apple = user.get(0);
		assertEquals("com.example.apple", apple.getPkgName());
		assertEquals("7.0", apple.getVersion());
		assertEquals(7, apple.getVersionCode());
		assertFalse(apple.isSysApp());
		assertNotNull(apple.getAppIcon());
		assertEquals(Md5Hex.toHexMd5(new Signature(CERT).toByteArray()), apple.getCertMD5());

		// Scope 2 gives user and system apps together, while scope 0 gives only the system one.
		List<String> all = names(manager.getAllInstalledApp(2, false, false, false, 0));
		assertEquals("[Apple, Settings, Zebra]", all.toString());
		assertEquals("[Settings]", names(manager.getAllInstalledApp(0, false, false, false, 0)).toString());
	}

	@Test
	public void tellsWhetherAndAtWhichVersionAPackageIsInstalled() {
		install("com.example.apple", "Apple", 7, false);

		assertEquals(7, manager.getPackageInfo("com.example.apple").versionCode);
		assertEquals("com.example.apple", manager.getApplicationInfo("com.example.apple").packageName);
		assertEquals("Apple", manager.getBasicAppInfo("com.example.apple").getAppName());
		assertNull(manager.getBasicAppInfo("com.example.missing"));
		assertTrue(manager.isPackageInstalled("com.example.apple"));
		assertFalse(manager.isPackageInstalled("com.example.missing"));
		// The installed code is 7, so the check passes for 6 and fails for 8.
		assertTrue(manager.isPackageInstalled("com.example.apple", 6));
		assertFalse(manager.isPackageInstalled("com.example.apple", 8));
		// The result is -1 when the package is missing, 0 when the given code equals the installed
		// 7, 1 when it is higher (8), and 2 when it is lower (6).
		assertEquals(-1, manager.getAppVersionStatus("com.example.missing", 1));
		assertEquals(0, manager.getAppVersionStatus("com.example.apple", 7));
		assertEquals(1, manager.getAppVersionStatus("com.example.apple", 8));
		assertEquals(2, manager.getAppVersionStatus("com.example.apple", 6));
	}

	@Test
	public void groupsRequestedPermissionsByTheirGroupLabel() {
		PermissionGroupInfo group = new PermissionGroupInfo();
		group.name = "example.group.MESSAGES";
		group.nonLocalizedLabel = "Messages";
		device.addPermissionGroupInfo(group);
		for (String name : new String[] { "SEND", "READ" }) {
			PermissionInfo permission = new PermissionInfo();
			permission.name = "example.permission." + name;
			permission.group = group.name;
			permission.nonLocalizedLabel = name.toLowerCase() + " messages";
			device.addPermissionInfo(permission);
		}
		PackageInfo info = install("com.example.apple", "Apple", 7, false);
		info.requestedPermissions = new String[] { "example.permission.SEND", "example.permission.READ", "example.permission.OTHER" };
		// Installing the changed PackageInfo again replaces the package, so the requested
		// permissions are seen.
		device.installPackage(info);

		AppEntity apple = manager.getAdvancedAppInfo(manager.getBasicAppInfo("com.example.apple"), 2);
		// Labels of permissions in one group are joined with a newline, in request order, under
		// the group's label. A permission with no registered info is kept by its raw name under
		// the null key.
		assertEquals("send messages\nread messages", apple.getPermissions().get("Messages"));
		assertEquals("example.permission.OTHER", apple.getPermissions().get(null));
		// With argument 2 no cert MD5 is filled in, unlike getAdvancedApkInfo with argument 1
		// below.
		assertNull(apple.getCertMD5());
	}

	/**
	 * Writes 1234 zero bytes, which are not a real apk, so only archive info registered for the
	 * path can give the file a package.
	 */
	private File writeApk(File dir, String name) throws IOException {
		dir.mkdirs();
		File apk = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[1234]);
		}
		return apk;
	}

	@Test
	public void findsApkFilesOnTheSdCard() throws IOException {
		File sdCard = Environment.getExternalStorageDirectory();
		File good = writeApk(new File(sdCard, "apps"), "game.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.example.game";
		archive.versionName = "2.1";
		archive.versionCode = 21;
		archive.signatures = new Signature[] { new Signature(CERT) };
		archive.applicationInfo = new ApplicationInfo();
		archive.applicationInfo.packageName = "com.example.game";
		archive.applicationInfo.nonLocalizedLabel = "Game";
		// Archive info is registered for game.apk alone, so broken.apk has none and
		// getBasicApkInfo returns null for it.
		device.setPackageArchiveInfo(good.getPath(), archive);
		File broken = writeApk(sdCard, "broken.apk");
		File skipped = new File(sdCard, "skipped");
		writeApk(skipped, "other.apk");

		// The skipped directory is passed as an excluded path; two entries are expected, and one
		// of them is the game.
		List<AppEntity> apks = manager.getApkListFromSDCard(new String[] { skipped.getPath() }, true, true);
		assertEquals(2, apks.size());
		AppEntity game = manager.getBasicApkInfo(good.getPath());
		assertTrue(apks.contains(game) && game.isApk());
		assertEquals("Game", game.getAppName());
		assertEquals(21, game.getVersionCode());
		// The size is the file length, the 1234 bytes that writeApk wrote.
		assertEquals(1234, game.getSize());
		assertEquals(good.getPath(), game.getAppPath());
		assertNotNull(manager.getApkIcon(good.getPath()));
		assertEquals(Md5Hex.toHexMd5(new Signature(CERT).toByteArray()), manager.getAdvancedApkInfo(game, 1).getCertMD5());
		assertNull(manager.getBasicApkInfo(broken.getPath()));

		// With no exclusions and both flags false, only the apk with archive info is expected, and
		// it comes without an icon.
		List<AppEntity> readable = manager.getApkList(sdCard, new String[0], false, false);
		assertEquals(1, readable.size());
		assertEquals("com.example.game", readable.get(0).getPkgName());
		assertNull(readable.get(0).getAppIcon());
	}

	@Test
	public void fillsAppSizesThenReportsFinished() {
		PackageInfo info = install("com.example.apple", "Apple", 7, false);
		PackageStats stats = new PackageStats("com.example.apple");
		// getSize is expected to be code plus data plus cache: 1000 + 200 + 30 = 1230.
		stats.codeSize = 1000;
		stats.dataSize = 200;
		stats.cacheSize = 30;
		device.addPackage(info, stats);
		List<AppEntity> apps = new ArrayList<AppEntity>();
		apps.add(manager.getBasicAppInfo("com.example.apple"));
		boolean[] finished = new boolean[1];

		manager.getAppSize(apps, () -> finished[0] = true);
		// Idles the main looper so that anything the manager posted there has run before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(finished[0]);
		assertEquals(1230, apps.get(0).getSize());
	}

	@Test
	public void installsUninstallsStartsAndShowsDetailsThroughSystemIntents() {
		PackageInfo info = install("com.example.apple", "Apple", 7, false);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.apple");
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = "com.example.apple";
		main.activityInfo.name = "com.example.apple.Main";
		main.activityInfo.applicationInfo = info.applicationInfo;
		info.activities = new ActivityInfo[] { main.activityInfo };
		device.installPackage(info);
		// The launcher resolve info lets startUpApp find com.example.apple.Main as the activity to
		// start.
		device.addResolveInfoForIntent(launch, main);
		File apk = new File(app.getFilesDir(), "apple.apk");

		// The apk file is never written; only the view intent built from its URI and the
		// package-archive type is checked.
		manager.installApp(apk, app);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// uninstallApp takes an Activity, so a started one is built. The delete intent still shows
		// up as the application's next started activity.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager.uninstallApp("com.example.apple", activity, false);
		Intent uninstall = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.apple", uninstall.getDataString());

		manager.startUpApp("com.example.apple");
		assertEquals("com.example.apple.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		manager.goToInstalledAppDetails(app, "com.example.apple");
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.example.apple", details.getDataString());
	}
}
