/*
 * Tests the cache-data clearing page under Robolectric with the device shadows, reaching it
 * through AppHost's tab and sub-tab selection. Before each test, startApp resets process statics
 * and starts the app fresh. openPage then selects the page and waits for its first size scan,
 * after which the tests check the list, the info-bar summary, the empty text and the grid cells.
 * Some tests change package stats before opening, so the scan must run after those changes.
 * awaitScan is also reused after the batch clear to wait for the rescan that follows it.
 */
package com.tencent.qqpadsecure.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.ProcessStatics;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.ShadowDeviceActivityManager;
import com.tencent.qqpadsecure.ShadowDevicePackageManager;
import com.tencent.qqpadsecure.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.FormatUtil;
import unnamed.GroupedListAdapter;
import unnamed.SoftItem;
import unnamed.SoftwareListAdapter;

/** The data clear page, the second sub-tab of the third tab of the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowDeviceActivityManager.class, ShadowDevicePackageManager.class })
public class DataClearViewTest {
	private MainActivity main;
	private DataClearView page;

	@Before
	public void startApp() {
		// Statics are cleared before AppHost.start so that state left by an earlier test does not
		// leak into this app start.
		ProcessStatics.reset();
		main = AppHost.start();
	}

	private void openPage() {
		AppHost.selectTab(main, 2);
		AppHost.selectSubTab(main, 1);
		page = (DataClearView) AppHost.currentPage(main);
		// Passing null as the earlier thread means any finished load counts, which fits the first
		// scan after opening.
		awaitScan(null);
	}

	/** Idles until a load other than `before` has asked for every app's sizes and had the answers. */
	private void awaitScan(Thread before) {
		// Polls up to 200 times with 50 ms settles, about 10 s in all. If no load finishes, the
		// loop falls through without failing, and the assertions that follow report it.
		for (int i = 0; i < 200; i++) {
			AppHost.settle(50);
			// Comparing against `before` by identity skips a load that had already ended, so the
			// loop only breaks once a new load thread exists and has ended.
			Thread load = BaseSoftwareListView.getLoadThread(page);
			if (load != null && load != before && !load.isAlive())
				break;
		}
		// The extra 100 ms lets results posted by the finished load reach the views.
		AppHost.settle(100);
	}

	private List<String> listed() {
		List<String> names = new ArrayList<String>();
		for (SoftItem item : page.getDataList())
			names.add(item.getPkgName() + " " + item.getCacheSize());
		return names;
	}

	private String summary() {
		// The summary is the info bar's first child: count, label, a comma, the total label and
		// the formatted size.
		return ((TextView) page.getInfoBar().getChildAt(0)).getText().toString();
	}

	private TextView emptyText() {
		return (TextView) page.findViewById(R.id.item_empty);
	}

	/** The row and the app's cell in it: row 0 holds the first two apps. */
	private SoftwareListAdapter.SoftwareItemHolder cell(int index) {
		// Two apps share each list row, so index 3 gives row 1, and index % 2 gives its right
		// cell, slot 1.
		View row = page.getListView().getChildAt(index / 2);
		// The row's tag holds the array of item holders the grouped adapter keeps for that row.
		return (SoftwareListAdapter.SoftwareItemHolder) ((GroupedListAdapter.ItemViewHolder[]) row.getTag())[index % 2];
	}

	@Test
	public void listsTheAppsWithCachedDataAndTheirSizes() {
		openPage();

		// Only the three apps whose shadowed stats carry a cache are listed: 2 MB, 512 kB and 128
		// kB.
		assertEquals(3, listed().size());
		assertTrue(listed().contains("com.example.notes " + (2L << 20)));
		assertTrue(listed().contains("com.example.reader " + (512L << 10)));
		assertTrue(listed().contains("com.example.launcher " + (128L << 10)));
		// The total is 2097152 + 524288 + 131072 = 2752512 bytes, run through the same formatSize
		// the page uses.
		assertEquals("3" + main.getString(R.string.app_with_cache_data) + "," + main.getString(R.string.total)
				+ FormatUtil.formatSize((2L << 20) + (512L << 10) + (128L << 10)), summary());
		SoftItem first = page.getDataList().get(0);
		assertEquals(main.getString(R.string.cache_data_size) + ":" + FormatUtil.formatSize(first.getCacheSize()),
				cell(0).leftContent.getText().toString());
		assertEquals(main.getString(R.string.scan_clean), cell(0).actionButton.getText().toString());
		assertEquals(View.GONE, emptyText().getVisibility());
	}

	@Test
	public void withoutCachedDataTheListIsEmptyAndSaysSo() throws Exception {
		PackageManager pm = main.getPackageManager();
		// Re-adding every installed package with fresh PackageStats leaves each cacheSize at zero,
		// so the scan finds nothing to list.
		for (PackageInfo info : pm.getInstalledPackages(0))
			shadowOf(pm).addPackage(info, new PackageStats(info.packageName));
		openPage();

		assertEquals(0, page.getDataList().size());
		assertEquals(View.VISIBLE, emptyText().getVisibility());
		assertEquals(main.getString(R.string.has_no_cache_data), emptyText().getText().toString());
		assertEquals("0" + main.getString(R.string.app_with_cache_data) + "," + main.getString(R.string.total)
				+ FormatUtil.formatSize(0), summary());
	}

	@Test
	public void theSummaryTotalsCachesBeyondTwoGigabytes() throws Exception {
		PackageManager pm = main.getPackageManager();
		PackageStats big = new PackageStats("com.example.notes");
		// 3L << 30 is 3221225472 bytes, beyond the int range, so the expected total holds only if
		// the page sums sizes as long.
		big.cacheSize = 3L << 30;
		shadowOf(pm).addPackage(pm.getPackageInfo("com.example.notes", 0), big);
		openPage();

		assertTrue(summary().endsWith(FormatUtil.formatSize((3L << 30) + (512L << 10) + (128L << 10))));
	}

	@Test
	public void clearingAllCachesSaysSoAndScansAgain() {
		openPage();
		// Kept so the rescan after the clear can be told apart from this first scan.
		Thread scanned = BaseSoftwareListView.getLoadThread(page);
		page.getBatchButton().performClick();
		awaitScan(scanned);

		assertEquals(main.getString(R.string.batch_clear_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, page.getDataList().size());
		assertEquals(main.getString(R.string.has_no_cache_data), emptyText().getText().toString());
	}

	@Test
	public void theRowAndItsButtonOpenTheAppsSystemDetails() {
		openPage();
		String first = page.getDataList().get(0).getPkgName();
		String second = page.getDataList().get(1).getPkgName();

		View row = page.getListView().getChildAt(0);
		// Clicking row 0 opens details for its left app, the first in the data list; the right
		// cell's button in the same row is checked below with the second app.
		page.getListView().performItemClick(row, 0, 0);
		Intent details = shadowOf(main.getApplication()).getNextStartedActivity();
		// The action and the package URI form the standard application details settings intent.
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:" + first, details.getDataString());

		cell(1).actionButton.performClick();
		assertEquals("package:" + second, shadowOf(main.getApplication()).getNextStartedActivity().getDataString());
	}
}
