/*
 * Tests the pad check page, the app's first tab, on AppHost's shadowed device. Before each test,
 * reset clears process statics and the SettingsPrefs singleton. A test can then store state before
 * start, such as monitor status, update times, last check time, free memory and installed
 * packages, so the page reads it while building. runCheck presses the check button and waits for
 * scanning to end; findings then sit as rows in the danger, optimize or safe section, and the
 * score is 100 minus each finding's cost. Background work posts to the main looper, so waitFor
 * alternates real sleeps with looper time until a condition holds.
 */
package com.tencent.qqpadsecure.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.ProcessStatics;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.ShadowDeviceActivityManager;
import com.tencent.qqpadsecure.ShadowDevicePackageManager;
import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.NetworkManager;
import com.tencent.tmsecure.service.manager.OptimizeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import unnamed.CheckTimeStore;
import unnamed.CpuStatTask;
import unnamed.FormatUtil;
import unnamed.ManagerFactory;
import unnamed.NetworkDaoImpl;
import unnamed.SettingsPrefs;
import unnamed.ShellExecutor;
import unnamed.UpdateItem;

/**
 * The pad check page, the first tab of the started app, on AppHost's device (three user apps with
 * 2.6 MB of caches in all, one of them named by the virus base, running processes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowDeviceActivityManager.class, ShadowDevicePackageManager.class })
public class PadCheckViewTest {
	// One megabyte in bytes.
	static final long MB = 1L << 20;
	// One day in milliseconds, used to date stored times back.
	static final long DAY = 24L * 3600L * 1000L;

	private Context context;
	private MainActivity main;
	private PadCheckView page;

	@Before
	public void reset() throws Exception {
		ProcessStatics.reset();
		// the settings a newly started process reads afresh
		Field settings = SettingsPrefs.class.getDeclaredField("instance");
		settings.setAccessible(true);
		settings.set(null, null);
		context = RuntimeEnvironment.getApplication();
	}

	// Must come after the test's stored state is set, since the page reads that state while it
	// builds.
	private void start() {
		main = AppHost.start();
		page = (PadCheckView) AppHost.currentPage(main);
	}

	private ActivityManager activityManager() {
		return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/** Frees that share of the memory the app reads as the device's total. */
	private void setFreeMemory(long tenths) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// The total is treated as kB, so multiplying by 1024 gives bytes. Multiplying before
		// dividing by 10 keeps the fraction: tenths 5 frees half the memory, and 9 leaves a tenth
		// in use.
		info.availMem = ManagerCreator.getInstance().getManager(OptimizeManager.class).getTotalMemery() * 1024L * tenths / 10L;
		shadowOf(activityManager()).setMemoryInfo(info);
	}

	/** Uninstalling the app the virus base names ends its processes too. */
	private void uninstallVirus() {
		// Killing the background processes first takes the package off the running list; removing
		// it then uninstalls it.
		activityManager().killBackgroundProcesses(AppHost.VIRUS_PACKAGE);
		shadowOf(context.getPackageManager()).removePackage(AppHost.VIRUS_PACKAGE);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; the page's threads post to it. */
	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// The two-minute limit is wall-clock time because the page's threads run for real. Each
		// round sleeps 20 ms and then runs 20 ms of the main looper.
		long end = System.currentTimeMillis() + 120000L;
		while (!condition.getAsBoolean()) {
			// Once the deadline passes, fails with the name of the condition being awaited.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20L);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Lets the fade animations of the detail panels run. */
	private static void animate() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private String button() {
		// The button's label is the text_above view inside the check button.
		return ((TextView) page.findViewById(R.id.check_soon_button).findViewById(R.id.text_above)).getText().toString();
	}

	private int rows(int sectionId) {
		return ((LinearLayout) page.findViewById(sectionId)).getChildCount();
	}

	private boolean inSection(int sectionId, int rowId) {
		// Rows move between section layouts, so a row's current parent tells which section it is
		// in.
		return page.findViewById(rowId).getParent() == page.findViewById(sectionId);
	}

	private void click(int id) {
		page.findViewById(id).performClick();
		// Running the looper lets whatever the click posted finish before assertions.
		idle();
	}

	private void runCheck() throws InterruptedException {
		click(R.id.check_soon_button);
		// The check counts as done once scanning has stopped and the page is either idle or
		// offering the optimize.
		waitFor("the check", () -> !PadCheckView.isScanning(page)
				&& (PadCheckView.isCheckIdle(page) || PadCheckView.isOptimizeAvailable(page)));
	}

	@Test
	public void devicePanelShowsMemoryStorageAndCpu() throws Exception {
		start();
		waitFor("the cpu cores", () -> ((ViewGroup) page.findViewById(R.id.layout_cpu)).getChildCount() > 0);
		assertEquals("384.0", text(R.id.memory_current_text));
		assertEquals("6.0", text(R.id.pad_space_current_text));
		assertTrue(text(R.id.pad_space_Total_text).contains("16.0 G"));
		assertEquals("20.0", text(R.id.sd_space_current_text));
		assertTrue(text(R.id.sd_space_Total_text).contains("32.0 G"));
		assertTrue(text(R.id.item_cpu_label).startsWith(context.getString(R.string.cpu_used)));
	}

	@Test
	public void devicePanelRefreshesWhenTheTabIsSelectedAgain() throws Exception {
		start();
		assertEquals("384.0", text(R.id.memory_current_text));
		setFreeMemory(5);
		// Switching to another tab and back is what makes the panel read the memory figures again.
		AppHost.selectTab(main, 3);
		AppHost.selectTab(main, 0);
		// Free memory is in kB, so << 10 turns it into bytes for formatSize. The panel shows the
		// number without its last two characters, hence the substring.
		String free = FormatUtil.formatSize(ManagerCreator.getInstance().getManager(OptimizeManager.class).getFreeMemery() << 10);
		waitFor("the new free memory", () -> text(R.id.memory_current_text).equals(free.substring(0, free.length() - 2)));
	}

	@Test
	public void theShellScriptIsTheAppsOwnAndKeepsToTheTimeGiven() throws Exception {
		StringBuilder output = new StringBuilder();
		// Exit code 0 and the echoed line show the script ran. The script file in the cache dir
		// must then have no group or others write permission.
		assertEquals(0, ShellExecutor.runScript(context, "echo hi", output, 3000L, false));
		assertEquals("hi\n", output.toString());
		Set<PosixFilePermission> rights = Files.getPosixFilePermissions(new File(context.getCacheDir(), "qqsecure.sh").toPath());
		assertFalse(rights.contains(PosixFilePermission.OTHERS_WRITE));
		assertFalse(rights.contains(PosixFilePermission.GROUP_WRITE));
		long start = System.currentTimeMillis();
		// A two-second sleep under a 500 ms limit must return -1, and well before the sleep would
		// have ended.
		assertEquals(-1, ShellExecutor.runScript(context, "sleep 2", new StringBuilder(), 500L, false));
		assertTrue(System.currentTimeMillis() - start < 1500L);
	}

	@Test
	public void aCpuSampleWithFewerLinesThanTheLastGivesWhatItHas() throws Exception {
		start();
		List<String> before = new ArrayList<String>();
		// A previous sample of 100 cpu lines, more than the device's current stat gives.
		for (int i = 0; i < 100; i++) {
			before.add("cpu" + i + " 1 1 1 1 1 1 1");
		}
		final List<List<String>> heard = new ArrayList<List<String>>();
		new CpuStatTask(page, before, new PadCheckView.CpuInfoCallback() {
			public void onCpuLines(List<String> lines) {
				heard.add(lines);
			}
		}).run();
		assertEquals(1, heard.size());
		// Fewer than the 100 earlier lines come back, so the task reports what the new sample
		// holds.
		assertTrue(heard.get(0).size() < 100);
	}

	@Test
	public void lastCheckTipsFollowTheStoredCheckTime() throws Exception {
		// A check stored ten days back makes the tips read as a count of days since the last
		// check.
		new CheckTimeStore(context).saveLastCheckTime(System.currentTimeMillis() - 10 * DAY);
		start();
		assertEquals(context.getString(R.string.last_check_in), text(R.id.lastcheck_day_text_before));
		assertTrue(text(R.id.lastcheck_day_text_after).endsWith(context.getString(R.string.day_before_and_check)));
	}

	@Test
	public void oneKeyCheckScoresAndSortsTheFindings() throws Exception {
		// With the monitor off, the check has a network finding to score.
		new NetworkDaoImpl(context).setNetWorkServiceStatus(false);
		start();
		setFreeMemory(5);
		runCheck();
		// virus 41, monitor off 11, half the memory in use 7, 2.6 MB of caches 4
		assertEquals(37, PadCheckView.getScore(page));
		assertEquals("37", text(R.id.item_score));
		assertTrue(inSection(R.id.danger_check_title, R.id.virus_check_layout));
		assertTrue(inSection(R.id.danger_check_title, R.id.network_open_layout));
		assertTrue(inSection(R.id.optime_check_title, R.id.backrunning_app_layout));
		assertTrue(inSection(R.id.optime_check_title, R.id.rubish_file_layout));
		assertTrue(inSection(R.id.save_check_title, R.id.version_update_layout));
		assertTrue(inSection(R.id.save_check_title, R.id.virus_libs_update_layout));
		// Once the check ends, no row is left in the pending section.
		assertEquals(0, rows(R.id.will_check_title));
		assertEquals(String.format(context.getString(R.string.check_result_virus_software), 1), text(R.id.check_info));
		assertEquals(context.getString(R.string.check_tips_title_after_four), text(R.id.lastcheck_day_text_title));
		assertEquals(context.getString(R.string.one_key_optime), button());
		// Finishing the check stores its time.
		assertTrue(new CheckTimeStore(context).getLastCheckTime() > 0);
	}

	@Test
	public void cancelStopsTheCheckAndDropsLateResults() throws Exception {
		start();
		click(R.id.check_soon_button);
		// Cancel is pressed only after the first finding arrives, so it lands in the middle of the
		// check.
		waitFor("the first step", () -> PadCheckView.getAllItems(page).size() > 0);
		click(R.id.check_soon_button);
		// Confirming with the dialog's positive button stops the check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		waitFor("the check to stop", () -> !PadCheckView.isScanning(page));
		// A second idle lets results posted after the stop run; they must not bring any rows back.
		idle();
		// All six rows return to the pending section, and the collected findings are empty.
		assertEquals(6, rows(R.id.will_check_title));
		assertEquals(0, rows(R.id.danger_check_title) + rows(R.id.optime_check_title) + rows(R.id.save_check_title));
		assertEquals(0, PadCheckView.getAllItems(page).size());
		assertEquals(context.getString(R.string.recheck_pad), button());
	}

	@Test
	public void oneKeyOptimizeMovesTheRowsToSafe() throws Exception {
		new NetworkDaoImpl(context).setNetWorkServiceStatus(false);
		start();
		// With the virus gone and the virus base dated 20 days back, the findings are the old
		// base, the monitor being off, memory and caches.
		uninstallVirus();
		ManagerFactory.getDataClearSettings().setLastUpdateTime(System.currentTimeMillis() - 20 * DAY);
		setFreeMemory(5);
		runCheck();
		// 100 - 28 - 11 - 7 - 4 = 50.
		assertEquals(100 - 28 - 11 - 7 - 4, PadCheckView.getScore(page));
		// After a check with findings, the same button starts the optimize.
		page.findViewById(R.id.check_soon_button).performClick();
		// the optimize goes on while the virus base updates, and ends with it
		assertTrue(PadCheckView.getOptimizeDialog(page).isShowing());
		waitFor("the virus base update", () -> rows(R.id.save_check_title) == 6);
		assertFalse(PadCheckView.getOptimizeDialog(page).isShowing());
		// The optimize also turns the monitor back on.
		assertTrue(ManagerCreator.getInstance().getManager(NetworkManager.class).isEnable());
		// only the app itself runs on; half the memory is still in use
		assertEquals(1, activityManager().getRunningAppProcesses().size());
		// Only the memory cost of 7 is left, so the score is 93.
		assertEquals(100 - 7, PadCheckView.getScore(page));
		assertEquals(context.getString(R.string.recheck_pad), button());
	}

	@Test
	public void rowButtonsFixTheirFinding() throws Exception {
		new NetworkDaoImpl(context).setNetWorkServiceStatus(false);
		start();
		setFreeMemory(5);
		runCheck();
		// Turning the monitor on moves its row to safe and gives back 11 points: 37 + 11 = 48.
		click(R.id.network_open_dobutton);
		assertTrue(inSection(R.id.save_check_title, R.id.network_open_layout));
		assertTrue(ManagerCreator.getInstance().getManager(NetworkManager.class).isEnable());
		assertEquals(37 + 11, PadCheckView.getScore(page));

		click(R.id.backrunning_app_dobutton);
		animate();
		ProcessManagerView processes = (ProcessManagerView) page.findViewById(R.id.process_manager_view);
		assertEquals(View.VISIBLE, processes.getVisibility());
		// Four running apps are listed, including the app's own process.
		waitFor("the running apps", () -> processes.getDataList().size() == 4);
		processes.getBatchButton().performClick();
		AppHost.settle(2500);
		// closed there: only the app itself runs on, the memory of the others is free, the panel
		// has closed
		long total = ManagerCreator.getInstance().getManager(OptimizeManager.class).getTotalMemery();
		// Repeats the page's arithmetic in kB: the total, minus the free half and the 8 + 5 + 20
		// MB freed (<< 10), times 100 over the total, as a whole percent.
		long used = (total - (total * 5L / 10L + ((8 + 5 + 20) << 10))) * 100L / total;
		assertEquals(String.format(context.getString(R.string.check_result_task), 1, used) + "%",
				text(R.id.check_backrunning_app));
		// The process panel has closed and the device panel shows again.
		assertEquals(View.VISIBLE, page.findViewById(R.id.pad_info).getVisibility());

		click(R.id.rubish_file_dobutton);
		animate();
		DataClearView caches = (DataClearView) page.findViewById(R.id.data_clear_view);
		assertEquals(View.VISIBLE, caches.getVisibility());
		// The same three apps with caches as on the data clear page.
		waitFor("the caches", () -> caches.getDataList().size() == 3);
		caches.getBatchButton().performClick();
		waitFor("the caches to clear", () -> inSection(R.id.save_check_title, R.id.rubish_file_layout));
		// The cache row gives back its 4 points: 37 + 11 + 4 = 52.
		assertEquals(37 + 11 + 4, PadCheckView.getScore(page));

		click(R.id.virus_check_dobutton);
		animate();
		assertEquals(View.VISIBLE, page.findViewById(R.id.scan_result_view).getVisibility());
	}

	@Test
	public void rowButtonsUpdateTheVirusBaseAndTheApp() throws Exception {
		start();
		long old = System.currentTimeMillis() - 20 * DAY;
		ManagerFactory.getDataClearSettings().setLastUpdateTime(old);
		// Both the virus base and the app's own update time are dated 20 days back, so both update
		// rows show up as findings.
		context.getSharedPreferences("SettingInfo", 0).edit().putLong("lastUpdateTime", old).commit();
		setFreeMemory(5);
		runCheck();
		assertTrue(inSection(R.id.danger_check_title, R.id.virus_libs_update_layout));
		assertTrue(inSection(R.id.optime_check_title, R.id.version_update_layout));
		int score = PadCheckView.getScore(page);

		click(R.id.virus_libs_update_dobutton);
		waitFor("the virus base update", () -> inSection(R.id.save_check_title, R.id.virus_libs_update_layout));
		assertTrue(ManagerFactory.getDataClearSettings().getLastUpdateTime() > old);
		// Updating the base gives back its 28 points.
		assertEquals(score + 28, PadCheckView.getScore(page));

		click(R.id.version_update_dobutton);
		waitFor("the version update", () -> inSection(R.id.save_check_title, R.id.version_update_layout));
		assertTrue(ManagerFactory.getSettings().getLastUpdateTime() > old);
		// The app update gives back 6 more.
		assertEquals(score + 28 + 6, PadCheckView.getScore(page));
	}

	@Test
	public void cancelLeavesAFoundSystemAppAndItsFile() throws Exception {
		start();
		setFreeMemory(5);
		runCheck();
		click(R.id.virus_check_dobutton);
		animate();
		ApplicationInfo virus = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(AppHost.VIRUS_PACKAGE).applicationInfo;
		virus.flags |= ApplicationInfo.FLAG_SYSTEM;
		// Flagging the found app as system and giving it a real file at its source path sets up
		// the case where cancelling must leave both in place.
		virus.sourceDir = File.createTempFile("trojan", ".apk").getPath();
		((ScanResultView) page.findViewById(R.id.scan_result_view)).getBatchButton().performClick();
		idle();
		// The negative button declines, after which no activity starts and the file still exists.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(new File(virus.sourceDir).exists());
	}

	@Test
	public void virusResultsUninstallTheFoundApp() throws Exception {
		start();
		setFreeMemory(5);
		runCheck();
		click(R.id.virus_check_dobutton);
		animate();
		ScanResultView results = (ScanResultView) page.findViewById(R.id.scan_result_view);
		// The found app is shown by its label in the waiting list.
		assertEquals("手电筒", ((TextView) results.findViewById(R.id.waitlist_layout).findViewById(R.id.tv_soft_name)).getText().toString());
		results.getBatchButton().performClick();
		idle();
		// The batch button asks the system uninstaller, through ACTION_DELETE, to remove the found
		// package.
		Intent uninstall = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + AppHost.VIRUS_PACKAGE, uninstall.getDataString());
		// the system uninstaller removes the package
		uninstallVirus();
		// The page hears the removed-package broadcast and moves the app to the handled list.
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + AppHost.VIRUS_PACKAGE)));
		idle();
		assertEquals(View.VISIBLE, results.findViewById(R.id.handledlist_layout).getVisibility());
		assertTrue(inSection(R.id.save_check_title, R.id.virus_check_layout));
		// With the virus handled, only memory 7 and caches 4 remain, giving 89.
		assertEquals(100 - 7 - 4, PadCheckView.getScore(page));
	}

	@Test
	public void eachKindOfFindingCostsItsScore() throws Exception {
		start();
		// type, data, extra, points taken
		Object[][] findings = {
				{ 0, new ArrayList<Object>(Arrays.asList(new Object())), null, 41 },
				{ 0, new ArrayList<Object>(), null, 0 },
				{ 2, null, 30, 4 }, { 2, null, 50, 7 }, { 2, null, 70, 9 }, { 2, null, 90, 11 }, { 2, null, 20, 0 },
				{ 5, 8L, null, 28 }, { 5, 7L, null, 0 },
				{ 6, 15L, null, 6 }, { 6, 14L, null, 0 },
				{ 9, false, null, 11 }, { 9, true, null, 0 },
		};
		// Each finding is scored on its own. Type 0 costs 41 only with a non-empty list. Type 2 is
		// banded by extra: 20 costs 0, 30 costs 4, 50 costs 7, 70 costs 9 and 90 costs 11. Type 5
		// costs 28 at data 8 and nothing at 7; type 6 costs 6 at 15 and nothing at 14; type 9
		// costs 11 when false.
		for (Object[] finding : findings) {
			UpdateItem item = new UpdateItem();
			item.type = (Integer) finding[0];
			item.data = finding[1];
			item.extra = finding[2];
			assertEquals("type " + item.type, (int) (Integer) finding[3], cost(item));
		}
		// caches are banded by size: 3 MB takes 4, 40 MB takes 9
		assertEquals(4, cost(caches(3 * MB)));
		assertEquals(9, cost(caches(40 * MB)));
	}

	private static UpdateItem caches(long bytes) {
		AppEntity app = new AppEntity();
		app.setCacheSize(bytes);
		UpdateItem item = new UpdateItem();
		// Type 3 carries its apps as data; here that is one app with the given cache size.
		item.type = 3;
		item.data = new ArrayList<AppEntity>(Arrays.asList(app));
		return item;
	}

	private int cost(UpdateItem finding) {
		// Replaces the page's findings with this one item and rescores with setScore, so the fall
		// from 100 is that item's cost alone.
		PadCheckView.getAllItems(page).clear();
		PadCheckView.getAllItems(page).add(finding);
		page.setScore();
		return 100 - PadCheckView.getScore(page);
	}

	@Test
	public void aCheckThatFindsNothingLeavesEveryRowSafe() throws Exception {
		start();
		uninstallVirus();
		PackageManager pm = context.getPackageManager();
		for (PackageInfo app : pm.getInstalledPackages(PackageManager.GET_SIGNATURES)) {
			// Fresh stats with zero caches leave nothing to clean.
			shadowOf(pm).addPackage(app, new PackageStats(app.packageName));
		}
		// With nine tenths free, memory use is 10%, below 20%, which the table above shows costs
		// nothing.
		setFreeMemory(9);
		runCheck();
		assertEquals(100, PadCheckView.getScore(page));
		// All six rows end up in the safe section.
		assertEquals(6, rows(R.id.save_check_title));
		assertEquals(context.getString(R.string.check_done_save_tips_title), text(R.id.check_done_tips_title));
		assertEquals(context.getString(R.string.recheck_pad), button());
	}
}
