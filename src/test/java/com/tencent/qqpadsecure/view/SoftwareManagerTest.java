/*
 * Runs each job of the software manager tab from the started app: the necessary list and its
 * icons, download with notification and server report, the my-software groups, updating,
 * uninstalling after a report, opening apps, the detail dialog and rating. Network work and
 * downloads run on other threads, so almost every check sits behind a waitFor poll. started()
 * drains the record of started activities on every call, so the helpers here gather intents into a
 * list the caller owns. That list can then be searched again by later waits in the same test.
 */
package com.tencent.qqpadsecure.view;

import static com.tencent.qqpadsecure.view.SoftwarePages.BROWSER;
import static com.tencent.qqpadsecure.view.SoftwarePages.NOTES;
import static com.tencent.qqpadsecure.view.SoftwarePages.READER;
import static com.tencent.qqpadsecure.view.SoftwarePages.alert;
import static com.tencent.qqpadsecure.view.SoftwarePages.toast;
import static com.tencent.qqpadsecure.view.SoftwarePages.mySoftware;
import static com.tencent.qqpadsecure.view.SoftwarePages.cell;
import static com.tencent.qqpadsecure.view.SoftwarePages.click;
import static com.tencent.qqpadsecure.view.SoftwarePages.contextItem;
import static com.tencent.qqpadsecure.view.SoftwarePages.installs;
import static com.tencent.qqpadsecure.view.SoftwarePages.latestDialog;
import static com.tencent.qqpadsecure.view.SoftwarePages.pickMenu;
import static com.tencent.qqpadsecure.view.SoftwarePages.started;
import static com.tencent.qqpadsecure.view.SoftwarePages.clickButton;
import static com.tencent.qqpadsecure.view.SoftwarePages.item;
import static com.tencent.qqpadsecure.view.SoftwarePages.menu;
import static com.tencent.qqpadsecure.view.SoftwarePages.open;
import static com.tencent.qqpadsecure.view.SoftwarePages.text;
import static com.tencent.qqpadsecure.view.SoftwarePages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RatingBar;

import BELNONOR.SoftSimpleInfo;

import com.tencent.qqpadsecure.SlowApkServer;
import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.tmsecure.entity.RequestInfo;
import com.tencent.tmsecure.entity.ResponseInfo;
import com.tencent.tmsecure.service.IMarketManagerListener;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.MarketManager;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.qqpadsecure.uilib.view.BasePinnedListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SoftItem;

/**
 * The jobs of the software manager tab, each from the started app against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareManagerTest {
	/**
	 * Recreated in start() after newProcess, so each test sees a fresh application and fresh
	 * singletons.
	 */
	private MainActivity main;

	@Before
	public void start() {
		SoftwarePages.newProcess();
		main = AppHost.start();
	}

	/** The download count the server holds for the package. */
	private static int downloadTimes(String pkg) {
		// The request type and fetch size are the values this helper asks the server with.
		RequestInfo request = new RequestInfo();
		request.type = 2;
		request.fetchSize = 1024;
		// A one-element array lets the anonymous listener write the result. It stays -1 when the
		// package is not listed, or when the listener has not run by the time fetchSoftwareList
		// returns.
		final int[] times = { -1 };
		ManagerCreator.getInstance().getManager(MarketManager.class).fetchSoftwareList(request,
				new IMarketManagerListener<ResponseInfo, SoftSimpleInfo>() {
					public void onReceive(ResponseInfo response, ArrayList<SoftSimpleInfo> list) {
						// Matches softkey.softname against the package name; if several entries
						// match, the last one wins.
						for (SoftSimpleInfo info : list)
							if (info.softkey.softname.equals(pkg))
								times[0] = info.downloadtimes;
					}
				});
		return times[0];
	}

	/** The item of the package in the "all software" group. */
	private static SoftItem installedItem(MySoftwareListView page, String pkg) {
		// getAllList gives untyped objects, each cast to SoftItem; the result is null when no
		// entry has the package.
		for (Object o : MySoftwareListView.getAllList(page))
			if (pkg.equals(((SoftItem) o).getPkgName()))
				return (SoftItem) o;
		return null;
	}

	private static void waitForInstall(List<Intent> intents, String pkg) {
		// Every poll moves the newly started intents into the caller's list, because started()
		// forgets them once read; installs then scans everything gathered so far.
		waitFor("the install of " + pkg, () -> {
			intents.addAll(started());
			return installs(intents).contains(pkg + ".apk");
		});
	}

	private static Intent waitForStart(List<Intent> intents, String action) {
		// Only the most recent intent is compared, so an older one with the same action does not
		// end the wait; that last intent is returned.
		waitFor(action, () -> {
			intents.addAll(started());
			return !intents.isEmpty() && action.equals(intents.get(intents.size() - 1).getAction());
		});
		return intents.get(intents.size() - 1);
	}

	@Test
	public void necessarySoftwareListsTheServersPicksAndRefreshes() {
		NecessaryInstalledListView page = open(main, 0, NecessaryInstalledListView.class);
		// Twelve entries and a cleared progress dialog together mark the first load as finished.
		waitFor("the list", () -> page.getDataList().size() == 12 && page.progressDialog == null);
		SoftItem browser = item(page, "com.example.browser");
		View cell = cell(page, browser);
		assertEquals("浏览器", text(cell, R.id.item_title));
		assertEquals("40.0KB", text(cell, R.id.item_middle_content));
		assertEquals(main.getString(R.string.AN_ZHUANG), text(cell, R.id.item_button));
		// 10 points from 5 raters
		assertEquals(2.0f, ((RatingBar) cell.findViewById(R.id.item_star)).getRating(), 0.01f);

		// Emptying the list first means the wait below can only pass if menu entry 44 really loads
		// the entries again.
		page.getDataList().clear();
		SoftwarePages.pickMenu(main, 44);
		waitFor("the reloaded list", () -> page.getDataList().size() == 12 && page.progressDialog == null);
	}

	@Test
	public void aListIconWhoseCachedImageWasFreedLoadsAgain() throws Exception {
		NecessaryInstalledListView page = open(main, 0, NecessaryInstalledListView.class);
		waitFor("the list", () -> page.getDataList().size() == 12 && page.progressDialog == null);
		SoftItem browser = item(page, "com.example.browser");
		waitFor("the icon", () -> browser.getAppIcon() != null);
		// memory runs short and the garbage collector frees the cached image
		main.getImageLoader().drawableCache.put(new URL(browser.getPath()).hashCode(), new SoftReference<Drawable>(null));
		// The cache entry for the icon URL's hash now holds an empty reference. Clearing the
		// item's icon and notifying the adapter makes the list ask for it again, and the wait
		// shows it is fetched anew rather than taken from that entry.
		browser.setAppIcon(null);
		page.getPinnedAdapter().notifyDataSetChanged();
		waitFor("the icon loaded again", () -> browser.getAppIcon() != null);
	}

	@Test
	public void necessaryAppDownloadsInstallsAndIsReported() {
		NecessaryInstalledListView page = open(main, 0, NecessaryInstalledListView.class);
		waitFor("the list", () -> page.getDataList().size() == 12 && page.progressDialog == null);
		// The server's count before the click; the report is expected to raise it by exactly one.
		int before = downloadTimes(BROWSER);
		clickButton(page, item(page, BROWSER));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean[] progress = { false };
		List<Intent> intents = new ArrayList<Intent>();
		waitFor("the install", () -> {
			// Notification 10 may come and go between two polls, so its presence is latched with
			// |= across every poll rather than checked once at the end.
			progress[0] |= shadowOf(nm).getNotification(10) != null;
			intents.addAll(started());
			return installs(intents).contains(BROWSER + ".apk");
		});
		assertTrue(progress[0]);
		assertTrue(DownloadService.apkFile(BROWSER).exists());
		// The report reaches the server later than the install intent, so the count is polled
		// until it is one more than before.
		waitFor("the report", () -> downloadTimes(BROWSER) == before + 1);
	}

	@Test
	public void mySoftwareGroupsInstalledAppsWithUpdatesAndSizes() {
		MySoftwareListView page = mySoftware(main);
		// the server offers version 12 of notes (10 installed); reader is the same version, the
		// virus app is unknown to it
		SoftItem update = (SoftItem) MySoftwareListView.getUpdateList(page).get(0);
		assertEquals(NOTES, update.getPkgName());
		// mySoftware already waited for exactly one update, so index 0 is that entry.
		assertEquals(1, update.getFlag());
		// The update's URL is built from the host_url system property plus /apk/<package>.apk.
		assertEquals(System.getProperty("host_url") + "/apk/" + NOTES + ".apk", update.getDescription());
		assertEquals(main.getString(R.string.GENG_XIN), text(cell(page, update), R.id.item_button));
		List<String> all = new ArrayList<String>();
		for (Object o : MySoftwareListView.getAllList(page))
			all.add(((SoftItem) o).getPkgName());
		assertTrue(all.containsAll(java.util.Arrays.asList(NOTES, READER, AppHost.VIRUS_PACKAGE)));
		assertTrue(!all.contains("com.example.launcher")); // a system app
		SoftItem notes = installedItem(page, NOTES);
		// Sizes arrive after the list is shown; the expected total is 3145728 + 1048576 + 2097152
		// = 6291456 bytes.
		waitFor("the sizes", () -> notes.getSize() == (3 << 20) + (1 << 20) + (2 << 20));
		assertEquals(main.getString(R.string.XIE_ZAI), text(cell(page, notes), R.id.item_button));
	}

	@Test
	public void updateOneFromItsButton() {
		MySoftwareListView page = mySoftware(main);
		// The update group holds exactly one item, notes, as mySoftware waited for.
		clickButton(page, (SoftItem) MySoftwareListView.getUpdateList(page).get(0));
		List<Intent> intents = new ArrayList<Intent>();
		waitForInstall(intents, NOTES);
		// A finished install empties the update group.
		assertTrue(MySoftwareListView.getUpdateList(page).isEmpty());
	}

	@Test
	public void updateAllFromTheMenu() {
		MySoftwareListView page = mySoftware(main);
		assertNotNull(menu(main).findItem(44));
		pickMenu(main, 43);
		AlertDialog confirm = alert();
		// The confirmation message is formatted with the number of pending updates, 1 here.
		assertEquals(String.format(main.getString(R.string.hint_sure_to_update_all_text), 1),
				shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		List<Intent> intents = new ArrayList<Intent>();
		waitForInstall(intents, NOTES);
		assertTrue(MySoftwareListView.getUpdateList(page).isEmpty());
	}

	@Test
	public void uninstallAfterReportingWhy() {
		MySoftwareListView page = mySoftware(main);
		AppHost.settle(3000); // toasts come at most every 3 s
		// Context entry 7 first asks whether to report; the positive button takes the report path
		// before the uninstall.
		contextItem(main, page, installedItem(page, NOTES), 7);
		AlertDialog ask = alert();
		assertEquals(main.getString(R.string.hint_sure_to_report), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // report
		AppHost.settle(100);
		ShadowAlertDialog reasons = shadowOf(alert());
		// The reasons dialog offers nine items; picking the first sends the report.
		assertEquals(9, reasons.getItems().length);
		reasons.clickOnItem(0);
		// The success toast comes before the uninstall confirmation becomes the latest dialog.
		waitFor("the report", () -> main.getString(R.string.JU_BAO_CHENG_GONG).equals(toast()));
		AlertDialog uninstall = alert();
		assertEquals(String.format(main.getString(R.string.hint_sure_to_uninstall_text), "记事本"),
				shadowOf(uninstall).getMessage().toString());
		uninstall.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle(100);
		Intent delete = started().get(0);
		// The uninstall itself is handed to the system as ACTION_DELETE with a package: URI.
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + NOTES, delete.getDataString());
	}

	@Test
	public void openAnAppOrItsDetail() {
		ComponentName launcher = new ComponentName(READER, READER + ".Main");
		// The shadow package manager needs an activity with a MAIN/LAUNCHER filter for the reader,
		// or context entry 5 would have nothing to start.
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		} catch (Exception e) {
			// addIntentFilterForActivity declares a checked exception, which is wrapped here so
			// the test fails plainly.
			throw new IllegalStateException(e);
		}
		MySoftwareListView page = mySoftware(main);
		contextItem(main, page, installedItem(page, READER), 5);
		assertEquals(launcher, started().get(0).getComponent());

		// A plain click on the cell, unlike the context entries, opens the detail dialog.
		click(page, installedItem(page, READER));
		Dialog detail = latestDialog();
		assertEquals("电子书阅读", ((android.widget.TextView) detail.findViewById(R.id.software_name)).getText().toString());
	}

	private static String shown(Dialog dialog, int id) {
		// Reads the text of a TextView inside a dialog by its id.
		return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Opens the detail of the item and waits for its safety verdict. */
	private static Dialog detail(BasePinnedListView<SoftItem> page, SoftItem item) {
		// download_times stays empty until the details and safety verdict arrive, which is what
		// the wait keys on.
		click(page, item);
		Dialog detail = latestDialog();
		waitFor("the verdict", () -> shown(detail, R.id.download_times).length() > 0);
		return detail;
	}

	private static String action(Dialog detail) {
		View button = detail.findViewById(R.id.btn_update_or_uninstall);
		// An empty string when the action button is hidden, so a comparison with any label fails
		// instead of reading leftover text.
		return button.getVisibility() == View.VISIBLE ? shown(detail, R.id.text_above) : "";
	}

	@Test
	public void detailShowsInfoPermissionsAndSafetyVerdict() {
		MySoftwareListView page = mySoftware(main);
		Dialog notes = detail(page, installedItem(page, NOTES));
		assertEquals("记事本", shown(notes, R.id.software_name));
		assertEquals("1.0", shown(notes, R.id.tv_version));
		assertEquals(View.VISIBLE, notes.findViewById(R.id.layout_verify).getVisibility()); // its certificate is known
		// The download range follows the label with no separator.
		assertEquals(main.getString(R.string.download_times) + "10000-50000", shown(notes, R.id.download_times));
		assertEquals(main.getString(R.string.score_times) + "32", shown(notes, R.id.score_times));
		assertEquals("记事本：一款好用的效率类应用。", shown(notes, R.id.tv_summary));
		assertEquals("修复已知问题，提升稳定性。", shown(notes, R.id.tv_new_info));
		assertEquals(View.VISIBLE, notes.findViewById(R.id.layout_permissions).getVisibility());
		assertEquals("android.permission.INTERNET", shown(notes, R.id.pm_group));
		notes.dismiss();

		Dialog virus = detail(page, installedItem(page, AppHost.VIRUS_PACKAGE));
		assertEquals(View.VISIBLE, virus.findViewById(R.id.layout_risk_info).getVisibility());
		assertEquals(main.getString(R.string.GAO_FENG_XIAN), shown(virus, R.id.tv_risk_type));
		assertEquals(main.getString(R.string.JIAN_YI_XIE_ZAI), shown(virus, R.id.tv_advice));
		assertEquals("窃取通讯录和短信并上传", shown(virus, R.id.tv_summary));
		// The rating area is hidden for the risky app, and its action offers uninstall.
		assertEquals(View.GONE, virus.findViewById(R.id.layout_rating_score).getVisibility());
		assertEquals(main.getString(R.string.XIE_ZAI), action(virus));
	}

	@Test
	public void detailActionFollowsTheDownloadAndInstallState() {
		NecessaryInstalledListView necessary = open(main, 0, NecessaryInstalledListView.class);
		waitFor("the list", () -> item(necessary, BROWSER) != null && necessary.progressDialog == null);
		// the browser is already downloading, slowly
		DownloadService.DownloadBinder binder = main.getDownloadBinder();
		SoftItem running = new SoftItem();
		running.setPkgName(BROWSER);
		running.setAppName("浏览器");
		running.setVersionCode(10);
		running.setDescription(SlowApkServer.url(BROWSER));
		// The download is started through the binder, not the detail dialog, so the dialog has to
		// pick up a task that is already running.
		binder.executeAction(running, binder.checkDownloadStatus(running));
		// A known file size shows the task is transferring before the detail opens.
		waitFor("its length", () -> binder.getTask(BROWSER) != null && binder.getTask(BROWSER).fileSize > 0);

		Dialog browser = detail(necessary, item(necessary, BROWSER));
		// The label goes from ZAN_TING to JI_XU after one click; a second click resumes the
		// download, which runs to the installer, after which the label reads AN_ZHUANG.
		waitFor("pause", () -> main.getString(R.string.ZAN_TING).equals(action(browser)));
		browser.findViewById(R.id.btn_update_or_uninstall).performClick();
		waitFor("continue", () -> main.getString(R.string.JI_XU).equals(action(browser)));
		browser.findViewById(R.id.btn_update_or_uninstall).performClick();
		// This list later also serves waitForStart, which looks only at the most recent intent, so
		// the install intents already in it do not matter.
		List<Intent> intents = new ArrayList<Intent>();
		waitForInstall(intents, BROWSER);
		waitFor("install", () -> main.getString(R.string.AN_ZHUANG).equals(action(browser)));
		browser.dismiss();

		MySoftwareListView mine = mySoftware(main);
		Dialog reader = detail(mine, installedItem(mine, READER));
		waitFor("uninstall", () -> main.getString(R.string.XIE_ZAI).equals(action(reader)));
		reader.findViewById(R.id.btn_update_or_uninstall).performClick();
		AppHost.settle(100);
		alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // go on uninstalling
		// Keeps adding to the list that holds the install intents, and waits until the delete
		// intent is the latest one.
		Intent delete = waitForStart(intents, Intent.ACTION_DELETE);
		assertEquals("package:" + READER, delete.getDataString());
	}

	private static void rate(Dialog detail, int stars) {
		// Opens the rating dialog, sets the stars and confirms; the settles let each dialog appear
		// before it is used.
		detail.findViewById(R.id.btn_evaluate).performClick();
		AppHost.settle(100);
		AlertDialog rating = alert();
		((RatingBar) rating.findViewById(R.id.rb_score)).setRating(stars);
		rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle(100);
	}

	@Test
	public void rateAnAppOnceADay() {
		MySoftwareListView page = mySoftware(main);
		Dialog reader = detail(page, installedItem(page, READER));
		// The server's count before rating is 20; after one accepted rating the reopened detail
		// shows 21.
		assertEquals(main.getString(R.string.score_times) + "20", shown(reader, R.id.score_times));
		AppHost.settle(3000); // toasts come at most every 3 s
		rate(reader, 4);
		waitFor("the thanks", () -> main.getString(R.string.PING_FEN_CHENG_GONG).equals(toast()));
		// A second rating in the same dialog is refused right away with NIN_YI_JING_PING_GUO_FEN,
		// so no wait is needed.
		rate(reader, 5);
		assertEquals(main.getString(R.string.NIN_YI_JING_PING_GUO_FEN), toast());
		reader.dismiss();
		AppHost.settle(100);

		Dialog again = detail(page, installedItem(page, READER));
		assertEquals(main.getString(R.string.score_times) + "21", shown(again, R.id.score_times));
		// Clearing earlier toasts makes sure the refusal checked next comes from this third
		// rating.
		ShadowToast.reset();
		rate(again, 3);
		assertEquals(main.getString(R.string.NIN_YI_JING_PING_GUO_FEN), toast());
	}

}
