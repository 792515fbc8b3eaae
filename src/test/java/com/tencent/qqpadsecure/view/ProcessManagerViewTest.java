/*
 * Tests the process manager page, reached through the third tab's first sub-tab, against the
 * shadowed activity and package managers. Each test first starts the app fresh, then settles so
 * the running apps load. The page shows two apps per row, with user apps ahead of a separate
 * system group. The pinned adapter's checked set decides what the batch button closes, and closing
 * reloads the list. Tests act through touches, item clicks, the batch button and the row menu,
 * then read back the running processes, the checked set, the button count and the stored ignore
 * list.
 */
package com.tencent.qqpadsecure.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.ProcessStatics;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.ShadowDeviceActivityManager;
import com.tencent.qqpadsecure.ShadowDevicePackageManager;
import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.qqpadsecure.uilib.view.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import unnamed.ExtendedSoftwareAdapter;
import unnamed.FormatUtil;
import unnamed.SoftItem;

/** The process manager page, the first sub-tab of the third tab of the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowDeviceActivityManager.class, ShadowDevicePackageManager.class })
public class ProcessManagerViewTest {
	private MainActivity main;
	private ProcessManagerView page;

	@Before
	public void openPage() {
		ProcessStatics.reset();
		main = AppHost.start();
		AppHost.selectTab(main, 2);
		AppHost.selectSubTab(main, 0);
		page = (ProcessManagerView) AppHost.currentPage(main);
		// 500 ms lets the load of running apps finish before the tests read the list.
		AppHost.settle(500);
	}

	private static List<String> packages(List<SoftItem> items) {
		List<String> names = new ArrayList<String>();
		for (SoftItem item : items)
			names.add(item.getPkgName());
		return names;
	}

	private List<String> checked() {
		// The checked apps are the items the pinned adapter returns from getItems.
		return packages(((ExtendedSoftwareAdapter) page.getPinnedAdapter()).getItems());
	}

	private List<String> running() {
		List<String> names = new ArrayList<String>();
		Context app = RuntimeEnvironment.getApplication();
		for (ActivityManager.RunningAppProcessInfo process : ((ActivityManager) app
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses())
			names.add(process.processName);
		return names;
	}

	private String batchCount() {
		return ((TextView) page.getBatchButton().findViewById(R.id.item_message)).getText().toString();
	}

	/** List position of the row holding the app, and whether it sits on the row's right side. */
	private int[] place(String pkg) {
		// Each group is one list row; side 0 is its left cell and side 1 its right.
		List<ArrayList<SoftItem>> rows = page.getPinnedAdapter().getGroups();
		for (int row = 0; row < rows.size(); row++)
			for (int side = 0; side < rows.get(row).size(); side++)
				if (rows.get(row).get(side).getPkgName().equals(pkg))
					return new int[] { row, side };
		throw new AssertionError(pkg + " not listed");
	}

	/** A finger down on the app's half of its row, as a tap or a long press begins. */
	private View touch(String pkg) {
		int[] place = place(pkg);
		ListView list = page.getListView();
		long now = SystemClock.uptimeMillis();
		// Touching at x 1 or width - 1 puts the finger on the app's half of its row.
		float x = place[1] == 0 ? 1 : list.getWidth() - 1;
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
		// The cancel ends the gesture so that the touch itself is not a tap; the caller then does
		// the click or the menu action.
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, 1, 0));
		// The row's list position becomes a child index by subtracting the first visible position.
		return list.getChildAt(place[0] - list.getFirstVisiblePosition());
	}

	private void tap(String pkg) {
		View row = touch(pkg);
		// The row's position is passed as both position and id.
		page.getListView().performItemClick(row, place(pkg)[0], place(pkg)[0]);
		AppHost.settle(100);
	}

	@Test
	public void listsTheRunningAppsInTwoGroupsWithTheirMemory() {
		List<SoftItem> listed = page.getDataList();
		assertEquals(4, listed.size());
		for (SoftItem app : listed)
			assertEquals(app.getPkgName().equals("com.example.launcher"), app.isSysApp());
		assertEquals(8L << 20, listed.get(packages(listed).indexOf("com.example.notes")).getRamSize());
		assertEquals(12L << 20, listed.get(packages(listed).indexOf("com.tencent.qqpadsecure")).getRamSize());
		// user apps first, the system app in its own group
		assertEquals("com.example.launcher", page.getPinnedAdapter().getGroups().get(2).get(0).getPkgName());
		assertEquals(4, checked().size());
		assertEquals("(4)", batchCount());
		assertEquals(main.getString(R.string.process_manager) + ": 4",
				((TextView) page.getInfoBar().getChildAt(1)).getText().toString());
	}

	@Test
	public void closingTheCheckedAppsReloadsAndTellsTheMemoryFreed() {
		page.getBatchButton().performClick();
		AppHost.settle(2500);

		// the app's own process is never closed
		assertEquals(1, running().size());
		// Closing leaves only the app's own process running, and the reload lists just that one
		// app.
		assertEquals("com.tencent.qqpadsecure", running().get(0));
		assertEquals(1, page.getDataList().size());
		// The three closed apps freed 8, 5 and 20 MB, 33 MB in all.
		assertEquals(main.getString(R.string.JIE_SHU_LE) + 3 + main.getString(R.string.GE_REN_WU_SHI_FANG_NEI_CUN)
				+ FormatUtil.formatSize((8 + 5 + 20) << 20), ShadowToast.getTextOfLatestToast());
		// No app was left unchecked, so the stored ignore list is empty.
		assertEquals("", unnamed.ManagerFactory.getSettings().getIgnoreAppList());
	}

	@Test
	public void appsLeftUncheckedStayRunningAndUncheckedAfterTheReload() {
		// Unchecks notes before closing.
		tap("com.example.notes");
		page.getBatchButton().performClick();
		AppHost.settle(2500);

		assertTrue(running().contains("com.example.notes"));
		// The unchecked app is stored as the ignore list. After the reload it is still listed,
		// next to the app's own process, but stays unchecked.
		assertEquals("com.example.notes", unnamed.ManagerFactory.getSettings().getIgnoreAppList());
		assertEquals(2, page.getDataList().size());
		assertEquals(1, checked().size());
		assertFalse(checked().contains("com.example.notes"));
	}

	@Test
	public void closesOneAppFromTheRowMenuAndItsRowGoes() {
		// The menu info carries the row view and notes' list position, as a long press on it
		// would.
		final AdapterView.AdapterContextMenuInfo pressed = new AdapterView.AdapterContextMenuInfo(touch("com.example.notes"),
				place("com.example.notes")[0], 0);
		// Item id 11 is the one the page handles by closing the pressed app.
		main.onContextItemSelected(new RoboMenuItem(11) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return pressed;
			}
		});

		assertFalse(running().contains("com.example.notes"));
		assertEquals(3, running().size());
		// The close goes through killBackgroundProcesses, which the shadow records for that
		// package.
		assertEquals("com.example.notes",
				shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
		// the row is gone and the counts follow
		AppHost.settle(500);
		assertFalse(packages(page.getDataList()).contains("com.example.notes"));
		assertEquals("(3)", batchCount());
		assertEquals(main.getString(R.string.process_manager) + ": 3",
				((TextView) page.getInfoBar().getChildAt(1)).getText().toString());
	}

	@Test
	public void tappingARowTogglesItsCheckAndTheCountFollows() {
		// One tap unchecks and a second checks again; the count in brackets follows each time.
		tap("com.example.notes");
		assertEquals(3, checked().size());
		assertFalse(checked().contains("com.example.notes"));
		assertEquals("(3)", batchCount());

		tap("com.example.notes");
		assertTrue(checked().contains("com.example.notes"));
		assertEquals("(4)", batchCount());
	}
}
