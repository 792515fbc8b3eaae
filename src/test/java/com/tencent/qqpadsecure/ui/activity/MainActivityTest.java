/*
 * Exercises MainActivity through AppHost helpers, with ShadowMemoryActivityManager installed for
 * every test. AppHost.start brings the activity up; selectTab and selectSubTab switch pages;
 * settle gives background loading time to finish. Menu items are clicked by id through the
 * activity shadow, and dialogs, toasts and logs are read from their shadows. Some checks depend on
 * real time: registration and the usage report are polled for up to 10 s, and the back-press tests
 * wait 3.1 s between steps.
 */
package com.tencent.qqpadsecure.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.ShadowMemoryActivityManager;
import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.uilib.view.BaseView;
import com.tencent.qqpadsecure.view.ApkManagerListView;
import com.tencent.qqpadsecure.view.DataClearView;
import com.tencent.qqpadsecure.view.MySoftwareListView;
import com.tencent.qqpadsecure.view.NecessaryInstalledListView;
import com.tencent.qqpadsecure.view.NetworkManagerView;
import com.tencent.qqpadsecure.view.PadCheckView;
import com.tencent.qqpadsecure.view.ProcessManagerView;
import com.tencent.qqpadsecure.view.tab.NetworkManagerTabView;
import com.tencent.qqpadsecure.view.tab.PadCheckTabView;
import com.tencent.qqpadsecure.view.tab.SoftwareManagerTabView;
import com.tencent.qqpadsecure.view.tab.SystemOptimizeTabView;
import com.tencent.tccdb.TccCryptor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SettingsPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMemoryActivityManager.class)
public class MainActivityTest {

	/** Lets the pages' loading threads finish before the next test's device replaces this one. */
	@After
	public void letPagesFinishLoading() {
		AppHost.settle(500);
	}

	@Test
	public void startShowsFourTabsBindsDownloadsAndReports() throws Exception {
		MainActivity main = AppHost.start();

		ActionBar bar = main.getActionBar();
		// The tab order the action bar must show, from index 0 to 3.
		int[] titles = { R.string.pad_check, R.string.software_manager, R.string.system_optimize, R.string.network_manager };
		assertEquals(4, bar.getTabCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(main.getString(titles[i]), bar.getTabAt(i).getText());
		}
		assertEquals(0, bar.getSelectedNavigationIndex());
		assertTrue(AppHost.currentTab(main) instanceof PadCheckTabView);
		assertTrue(AppHost.currentPage(main) instanceof PadCheckView);
		// A DownloadBinder here shows the activity has bound DownloadService.
		assertTrue(main.getDownloadBinder() instanceof DownloadService.DownloadBinder);
		SettingsPrefs prefs = MainActivity.getSettingsPrefs(main);
		// Registration and the usage report finish in the background, so this polls every 50 ms
		// for at most 10 s. The asserts after the loop then name whichever step is missing.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& !(prefs.isRegisteredInServer() && isToday(prefs.getReportUsageInfoTime()));) {
			Thread.sleep(50);
		}
		assertTrue(prefs.isRegisteredInServer());
		assertTrue(isToday(prefs.getReportUsageInfoTime()));
	}

	/**
	 * Compares year and day of year in the default time zone; a time from yesterday at 23:59
	 * therefore fails even if it was only minutes ago.
	 */
	private static boolean isToday(long time) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar now = Calendar.getInstance();
		return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	@Test
	public void switchingTabsShowsItsPageAndItsMenu() {
		MainActivity main = AppHost.start();
		ViewGroup container = (ViewGroup) main.findViewById(R.id.item_secondary_tab_bar);
		// The first tab's page adds no item 44.
		assertNull(shadowOf(main).getOptionsMenu().findItem(44));

		AppHost.selectTab(main, 1);
		// Waits long enough for the software list to load, because item 44 only appears after
		// that.
		AppHost.settle(1000);
		// The secondary bar holds only the current tab's view, never one per visited tab.
		assertEquals(1, container.getChildCount());
		assertTrue(AppHost.currentTab(main) instanceof SoftwareManagerTabView);
		assertTrue(AppHost.currentPage(main) instanceof NecessaryInstalledListView);
		// the software pages add refresh once their list is loaded
		assertNotNull(shadowOf(main).getOptionsMenu().findItem(44));

		AppHost.selectTab(main, 2);
		assertTrue(AppHost.currentTab(main) instanceof SystemOptimizeTabView);
		assertTrue(AppHost.currentPage(main) instanceof ProcessManagerView);
		AppHost.selectTab(main, 3);
		assertTrue(AppHost.currentTab(main) instanceof NetworkManagerTabView);
		assertTrue(AppHost.currentPage(main) instanceof NetworkManagerView);
		// The network tab has no sub-tabs, drops item 44 and keeps the help item 23.
		assertEquals(0, AppHost.subTabCount(main));
		assertNull(shadowOf(main).getOptionsMenu().findItem(44));
		assertNotNull(shadowOf(main).getOptionsMenu().findItem(23));
	}

	@Test
	public void subTabsShowTheirPagesWithTitlesAndIcons() {
		MainActivity main = AppHost.start();
		assertEquals(0, AppHost.subTabCount(main));

		AppHost.selectTab(main, 1);
		assertEquals(3, AppHost.subTabCount(main));
		// The tab view's first child holds the sub-tab entries, in the order they are selected by
		// index.
		ViewGroup subTabs = (ViewGroup) AppHost.currentTab(main).getChildAt(0);
		AppHost.selectSubTab(main, 1);
		assertTrue(AppHost.currentPage(main) instanceof MySoftwareListView);
		// Only the selected entry shows its _active icon and the others show _default; selecting
		// index 2 moves the active icon there.
		assertEntry(subTabs, 0, R.string.necessary_installed, R.drawable.tab_software_requisite_default);
		assertEntry(subTabs, 1, R.string.my_software, R.drawable.tab_software_mine_active);
		assertEntry(subTabs, 2, R.string.package_manager, R.drawable.tab_index_installation_package_default);
		AppHost.selectSubTab(main, 2);
		assertTrue(AppHost.currentPage(main) instanceof ApkManagerListView);
		assertEntry(subTabs, 1, R.string.my_software, R.drawable.tab_software_mine_default);
		assertEntry(subTabs, 2, R.string.package_manager, R.drawable.tab_index_installation_package_active);

		AppHost.selectTab(main, 2);
		subTabs = (ViewGroup) AppHost.currentTab(main).getChildAt(0);
		assertEquals(2, AppHost.subTabCount(main));
		AppHost.selectSubTab(main, 1);
		assertTrue(AppHost.currentPage(main) instanceof DataClearView);
		assertEntry(subTabs, 0, R.string.process_manager, R.drawable.tab_task_running_default);
		assertEntry(subTabs, 1, R.string.data_clear, R.drawable.tab_index_cache_active);
	}

	/**
	 * Each entry is a TextView whose icon is the top compound drawable (index 1 of left, top,
	 * right, bottom); its shadow reports the resource id it was made from.
	 */
	private static void assertEntry(ViewGroup subTabs, int index, int title, int icon) {
		TextView entry = (TextView) subTabs.getChildAt(index);
		assertEquals(entry.getContext().getString(title), entry.getText());
		assertEquals(icon, shadowOf(entry.getCompoundDrawables()[1]).getCreatedFromResId());
	}

	@Test
	public void aPageIsBuiltOnceAcrossSwitches() {
		MainActivity main = AppHost.start();
		AppHost.selectTab(main, 1);
		AppHost.selectSubTab(main, 1);
		BaseView mine = AppHost.currentPage(main);
		// Counts the page's children so that a rebuilt or refilled page would show a different
		// number.
		int children = ((ViewGroup) mine.findViewById(R.id.layout_main)).getChildCount();

		AppHost.selectSubTab(main, 0);
		AppHost.selectTab(main, 0);
		AppHost.selectTab(main, 1);
		AppHost.selectSubTab(main, 1);
		// The same instance after leaving and returning shows the page is cached, not recreated.
		assertSame(mine, AppHost.currentPage(main));
		assertEquals(children, ((ViewGroup) mine.findViewById(R.id.layout_main)).getChildCount());
	}

	@Test
	public void feedbackOpensTheBrowser() {
		MainActivity main = AppHost.start();
		// The started intent must carry exactly this URI and the view action.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://feedback.example/g/s?aid=wapsupport&fid=666"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Browser";
		// Registers an activity for the intent so that startActivity succeeds while
		// checkActivities is on.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(view, browser);
		// With checkActivities on, starting an intent no activity resolves throws instead of being
		// recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		// Menu item 0 opens feedback.
		shadowOf(main).clickMenuItem(0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(view.getData(), started.getData());
	}

	@Test
	public void feedbackWithNothingToOpenItIsLogged() {
		MainActivity main = AppHost.start();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		// With no browser registered, the start fails and the activity logs the error under its
		// tag instead of crashing.
		shadowOf(main).clickMenuItem(0);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("openBrower error", ShadowLog.getLogsForTag("BelnoNorSecure").get(0).msg);
	}

	@Test
	public void aboutShowsVersionAndBuildOfConfigProperties() throws Exception {
		MainActivity main = AppHost.start();
		Properties config = new Properties();
		// Decrypts the asset the same way the app does, so the expected version and build come
		// from the same file.
		try (InputStream in = main.getAssets().open("config.properties")) {
			config.load(new ByteArrayInputStream(TccCryptor.decrypt(main, in.readAllBytes(), null)));
		}

		shadowOf(main).clickMenuItem(1);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals(main.getString(R.string.about_version, config.getProperty("version"), config.getProperty("build")),
				((TextView) about.findViewById(R.id.item_title)).getText().toString());
		TextView link = (TextView) about.findViewById(R.id.about_link);
		// The link text has its format arguments empty, and its first URLSpan must point to the
		// agreement page.
		assertEquals(main.getString(R.string.hint_about_link, "", ""), link.getText().toString());
		URLSpan[] agreement = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
		assertEquals("http://agreement.example/agreement/index_zhcn.jsp?pageNo=1&type=2", agreement[0].getURL());
	}

	@Test
	public void checkUpdateOffersTheDatabaseAndTheAppVersion() {
		MainActivity main = AppHost.start();

		// Menu item 2 lists exactly two update choices: the database first, then the app version.
		shadowOf(main).clickMenuItem(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.JIAN_CHA_GENG_XIN), shadowOf(dialog).getTitle());
		ListAdapter choices = dialog.getListView().getAdapter();
		assertEquals(2, choices.getCount());
		assertEquals(main.getString(R.string.SHU_JU_KU_FAN_BING_DU_FANG_SAO_RAO_GUI_SHU_DI), choices.getItem(0));
		assertEquals(main.getString(R.string.RUAN_JIAN_BAN_BEN), choices.getItem(1));
	}

	@Test
	public void helpShowsTheTextOfTheCurrentTab() {
		MainActivity main = AppHost.start();
		int[][] help = { { R.string.pad_check, R.string.help_pad_check },
				{ R.string.software_manager, R.string.help_software_manager },
				{ R.string.system_optimize, R.string.help_task_manager },
				{ R.string.network_manager, R.string.help_traffic_monitor } };
		// For each tab, help item 23 shows that tab's title with its own help text. Each dialog is
		// dismissed so the next loop reads a new latest dialog.
		for (int tab = 0; tab < help.length; tab++) {
			AppHost.selectTab(main, tab);
			shadowOf(main).clickMenuItem(23);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(main.getString(help[tab][0]), shadowOf(dialog).getTitle());
			assertEquals(main.getString(help[tab][1]), shadowOf(dialog).getMessage());
			dialog.dismiss();
		}
	}

	@Test
	public void backTwiceSoonClosesTheApp() {
		MainActivity main = AppHost.start();

		// The first press only shows the hint, and a second press shortly after closes the app.
		pressBack(main);
		assertFalse(main.isFinishing());
		pressBack(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void backAfterTheDelayOnlyShowsTheHintAgain() throws Exception {
		MainActivity main = AppHost.start();
		// toasts are shown at most every 3 s
		Thread.sleep(3100);

		// After the wait, the first press shows the back hint.
		pressBack(main);
		assertEquals(main.getString(R.string.hint_back_text), ShadowToast.getTextOfLatestToast());
		// Clears the toast record so the next check sees only a new toast.
		ShadowToast.reset();
		Thread.sleep(3100);
		// The second press comes 3.1 s after the first, past the window for closing. It counts as
		// a new first press, so it shows the hint again and the app stays open.
		pressBack(main);
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.hint_back_text), ShadowToast.getTextOfLatestToast());
	}

	private static void pressBack(MainActivity main) {
		// Only the key-down event is sent; the 50 ms settle lets the handler post its toast or
		// finish.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.settle(50);
	}
}
