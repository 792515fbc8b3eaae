/*
 * Acts as a user on the software manager tab for the tests: it opens sub-tabs, finds items and
 * their rendered cells, clicks buttons, cells and menu entries, and reads dialogs, toasts and
 * started intents. Every action ends with AppHost.settle so the app's queued work runs before the
 * caller looks at the result. waitFor polls a condition the same way for up to 60 s. Rows come
 * from the page's GroupedListAdapter, where one row can hold more than one item. So touch first
 * marks the left edge for a row's first item and the right edge otherwise, then a click or a
 * context entry is sent for that row.
 */
package com.tencent.qqpadsecure.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.qqpadsecure.uilib.view.BasePinnedListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.GroupedListAdapter;
import unnamed.SoftItem;

/** What a user does on the software manager tab, for the tests of its jobs. */
final class SoftwarePages {
	/**
	 * Package names shared by the tests and matched against item package names.
	 */
	static final String NOTES = "com.example.notes";
	static final String READER = "com.example.reader";
	static final String BROWSER = "com.example.browser";

	private SoftwarePages() {
	}

	/**
	 * A new test is a new process: the app's process-wide singletons hold the previous test's
	 * application, so they go.
	 */
	static void newProcess() {
		try {
			// Each class must declare a static field named instance, or the lookup fails and the
			// test stops with IllegalStateException.
			for (Class<?> owner : new Class<?>[] { com.tencent.tmsecure.service.manager.ManagerCreator.class, unnamed.NotificationHelper.class }) {
				java.lang.reflect.Field instance = owner.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// The temp directory for downloads is made up front, so a new test's download has
		// somewhere to write.
		new File(com.tencent.qqpadsecure.service.DownloadService.tmpDir).mkdirs();
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is checked only after a false result, so a condition that already holds
		// returns at once without settling.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// Each failed check lets 50 ms of app work run before the next one.
			AppHost.settle(50);
		}
	}

	/** Selects the software manager tab and its sub-tab (0 necessary, 1 my software, 2 APKs). */
	static <T extends BasePinnedListView<SoftItem>> T open(MainActivity main, int subTab, Class<T> type) {
		AppHost.selectTab(main, 1);
		AppHost.selectSubTab(main, subTab);
		// The cast throws if the current page is not the requested type, such as when the sub-tab
		// index does not match it.
		return type.cast(AppHost.currentPage(main));
	}

	static SoftItem item(BasePinnedListView<SoftItem> page, String pkg) {
		// Returns the first item with the package, or null when none is listed.
		for (SoftItem item : page.getDataList())
			if (pkg.equals(item.getPkgName()))
				return item;
		return null;
	}

	private static int row(BasePinnedListView<SoftItem> page, SoftItem item) {
		// Compares by identity: the item must be the very object the adapter holds, or an
		// AssertionError names the package.
		List<ArrayList<SoftItem>> rows = ((GroupedListAdapter<SoftItem>) page.getPinnedAdapter()).getGroups();
		for (int i = 0; i < rows.size(); i++)
			for (SoftItem listed : rows.get(i))
				if (listed == item)
					return i;
		throw new AssertionError(item.getPkgName() + " is not listed");
	}

	private static ListView list(BasePinnedListView<SoftItem> page) {
		return (ListView) page.findViewById(R.id.item_list);
	}

	/** Touches the list on the item's side, as the finger would before a click or a long press. */
	private static int touch(BasePinnedListView<SoftItem> page, SoftItem item) {
		int row = row(page, item);
		// Side 0 when the item comes first in its row, otherwise 1.
		int side = ((GroupedListAdapter<SoftItem>) page.getPinnedAdapter()).getGroups().get(row).get(0) == item ? 0 : 1;
		ListView list = list(page);
		// The list has no width before layout, and the touch position below depends on it.
		waitFor("the list on screen", () -> list.getWidth() > 0);
		// One pixel in from the left edge for the first item, or from the right edge for the
		// other; y is always 1.
		float x = side == 0 ? 1 : list.getWidth() - 1;
		// A down followed by a cancel sets the touch position on the list without completing a
		// gesture, so only the click or menu entry sent afterwards acts.
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 1, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_CANCEL, x, 1, 0));
		return row;
	}

	/** The cell of the item as its row shows it. */
	static View cell(BasePinnedListView<SoftItem> page, SoftItem item) {
		int row = row(page, item);
		// A fresh row view is built with no view to recycle, then searched for the item's button.
		View rowView = page.getPinnedAdapter().getView(row, null, list(page));
		return find(rowView, item);
	}

	private static View find(View view, SoftItem item) {
		// The button's tag holds the item, and the button's grandparent view is taken as the cell.
		if (view.getId() == R.id.item_button && view.getTag() == item)
			return (View) view.getParent().getParent();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), item);
				if (found != null)
					return found;
			}
		return null;
	}

	static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	/** Clicks the item's button (install, update, pause, ...). */
	static void clickButton(BasePinnedListView<SoftItem> page, SoftItem item) {
		// performClick returns true only when a click listener ran, so a button without one fails
		// the test.
		assertTrue(cell(page, item).findViewById(R.id.item_button).performClick());
		AppHost.settle(100);
	}

	/** Clicks the item's cell. */
	static void click(BasePinnedListView<SoftItem> page, SoftItem item) {
		int row = touch(page, item);
		ListView list = list(page);
		// Both the position and the id are the row index.
		list.performItemClick(page.getPinnedAdapter().getView(row, null, list), row, row);
		AppHost.settle(100);
	}

	/** Long-presses the item and picks the entry of its context menu. */
	static void contextItem(MainActivity main, BasePinnedListView<SoftItem> page, SoftItem item, int id) {
		int row = touch(page, item);
		// The row goes into the menu info that the overridden getMenuInfo returns, which is how
		// the activity learns which row was pressed.
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list(page), row, row);
		MenuItem picked = new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
		main.onContextItemSelected(picked);
		AppHost.settle(100);
	}

	/** The options menu as it is shown on the current page. */
	static RoboMenu menu(MainActivity main) {
		RoboMenu menu = new RoboMenu(main);
		// Only onPrepareOptionsMenu fills this new menu, so it holds the entries for the current
		// page.
		main.onPrepareOptionsMenu(menu);
		return menu;
	}

	static void pickMenu(MainActivity main, int id) {
		MenuItem item = menu(main).findItem(id);
		assertNotNull("menu item " + id, item);
		main.onOptionsItemSelected(item);
		AppHost.settle(100);
	}

	static Dialog latestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		return dialog;
	}

	/** The activities the app has started since the last call (Robolectric only records them). */
	static List<Intent> started() {
		List<Intent> intents = new ArrayList<Intent>();
		// Drains the shadow application's queue, so a second call returns only what was started in
		// between.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			intents.add(i);
		return intents;
	}

	/** The APK files among them that went to the system installer. */
	static List<String> installs(List<Intent> intents) {
		List<String> apks = new ArrayList<String>();
		for (Intent i : intents)
			if (Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType()))
				apks.add(new File(i.getData().getPath()).getName());
		return apks;
	}

	static MySoftwareListView mySoftware(MainActivity main) {
		MySoftwareListView page = open(main, 1, MySoftwareListView.class);
		// The page counts as loaded once exactly one update is listed and the progress dialog is
		// gone; several tests rely on that single notes update.
		waitFor("the updates", () -> MySoftwareListView.getUpdateList(page).size() == 1 && page.progressDialog == null);
		return page;
	}

	static AlertDialog alert() {
		return (AlertDialog) latestDialog();
	}

	static String toast() {
		// Settles first so that a toast posted by the previous action is already recorded.
		AppHost.settle(50);
		return ShadowToast.getTextOfLatestToast();
	}
}
