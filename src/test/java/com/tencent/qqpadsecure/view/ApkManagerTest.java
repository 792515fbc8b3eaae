/*
 * Follows the package manager sub-tab from download to deletion. apk() writes zero-filled archives
 * to external storage and registers their package info with the package manager shadow.
 * SoftwarePages helpers open pages, find items and cells, and wait for background loads. The
 * single test downloads a package from the first sub-tab, then scans the card and checks install
 * states and buttons. It then installs, confirms an install over a newer version, and deletes. The
 * steps run in this order because each one uses the files and list state the previous step left.
 */
package com.tencent.qqpadsecure.view;

import static com.tencent.qqpadsecure.view.SoftwarePages.BROWSER;
import static com.tencent.qqpadsecure.view.SoftwarePages.NOTES;
import static com.tencent.qqpadsecure.view.SoftwarePages.READER;
import static com.tencent.qqpadsecure.view.SoftwarePages.alert;
import static com.tencent.qqpadsecure.view.SoftwarePages.toast;
import static com.tencent.qqpadsecure.view.SoftwarePages.cell;
import static com.tencent.qqpadsecure.view.SoftwarePages.click;
import static com.tencent.qqpadsecure.view.SoftwarePages.contextItem;
import static com.tencent.qqpadsecure.view.SoftwarePages.installs;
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
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SoftItem;

/**
 * The APK package manager sub-tab (own JVM: the page's scan threads outlive a test).
 */
@RunWith(RobolectricTestRunner.class)
public class ApkManagerTest {
	private MainActivity main;

	@Before
	public void start() {
		// Clears static state before the activity starts, so lists from other tests do not leak
		// in.
		SoftwarePages.newProcess();
		main = AppHost.start();
	}

	/**
	 * Writes 16 << 10 = 16384 zero bytes. With pkg null no package info is registered, so the file
	 * cannot be parsed. versionName is built from the code, so 9 gives "0.9".
	 */
	private static void apk(File file, String pkg, String label, int versionCode) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[16 << 10]);
		}
		if (pkg == null)
			return;
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = pkg;
		info.versionName = "0." + versionCode;
		info.versionCode = versionCode;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), info);
	}

	@Test
	public void apkManagerGroupsInstallsAndDeletesPackages() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		File older = new File(sd, "old/notes.apk");
		apk(older, NOTES, "记事本", 9);
		// With no package info this file can never be read as a package.
		apk(new File(sd, "broken.apk"), null, null, 0);
		// 装机必备 → 安装: the stand-in server's package is downloaded and handed to the installer
		NecessaryInstalledListView necessary = open(main, 0, NecessaryInstalledListView.class);
		// The list is ready once it holds 12 entries and its progress dialog is gone.
		waitFor("the list", () -> necessary.getDataList().size() == 12 && necessary.progressDialog == null);
		clickButton(necessary, item(necessary, BROWSER));
		List<Intent> intents = new ArrayList<Intent>();
		// The non-short-circuit | makes every poll collect newly started intents before checking
		// whether the download's install was requested.
		waitFor("the download", () -> intents.addAll(started()) | installs(intents).contains(BROWSER + ".apk"));
		ApkManagerListView page = open(main, 2, ApkManagerListView.class);
		// Before the scan the page holds the downloaded package and one scan entry.
		waitFor("the placeholder", () -> page.getDataList().size() == 2 && page.progressDialog == null);
		assertNotNull(menu(main).findItem(44));
		SoftItem downloaded = page.getDataList().get(0);
		assertEquals("浏览器", text(cell(page, downloaded), R.id.item_title));
		assertEquals("1.0" + main.getString(R.string.version_word), text(cell(page, downloaded), R.id.item_left_content));
		assertEquals(main.getString(R.string.AN_ZHUANG), text(cell(page, downloaded), R.id.item_button));
		// Clicking the second entry starts the scan of external storage.
		click(page, page.getDataList().get(1)); // scan the SD card
		waitFor("the scan", () -> item(page, "com.example.puzzle") != null && page.progressDialog == null);

		SoftItem puzzle = item(page, "com.example.puzzle");
		SoftItem reader = item(page, READER);
		SoftItem notes = item(page, NOTES);
		assertEquals(1, puzzle.getInstallState()); // not installed
		assertEquals(2, reader.getInstallState()); // installed
		assertEquals(2, notes.getInstallState()); // older than the installed one
		// After the scan, uninstalled packages sort directly after the downloaded one.
		assertEquals(puzzle, page.getDataList().get(1)); // not installed first, after the download
		SoftItem broken = null;
		for (SoftItem apk : page.getDataList())
			if (apk.getAppPath() != null && apk.getAppPath().endsWith("broken.apk"))
				broken = apk;
		// An unreadable archive gets state 6, and its cell shows the label at that index of
		// statusLabels.
		assertEquals(6, broken.getInstallState());
		assertEquals(SoftItem.statusLabels[6], text(cell(page, broken), R.id.item_right_content));
		assertEquals(main.getString(R.string.AN_ZHUANG), text(cell(page, puzzle), R.id.item_button));
		assertEquals(main.getString(R.string.delete), text(cell(page, reader), R.id.item_button));

		clickButton(page, puzzle);
		// The install button requests the installer for that one file only.
		assertEquals(java.util.Arrays.asList("puzzle.apk"), installs(started()));
		// Context item 2 installs notes; because the installed version is newer, it first asks for
		// confirmation.
		contextItem(main, page, notes, 2);
		AlertDialog confirm = alert();
		assertEquals(main.getString(R.string.YI_AN_ZHUANG_JIAO_XIN_BAN_BEN_SHI_FOU_JI_XU_BEN_CI_AN_ZHUANG),
				shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle(100);
		assertEquals(java.util.Arrays.asList("notes.apk"), installs(started()));

		// The path is kept before deletion because the item leaves the list afterwards.
		File readerApk = new File(reader.getAppPath());
		AppHost.settle(3000); // toasts come at most every 3 s
		clickButton(page, reader);
		// Confirming deletes the file in the background; the wait ends when the item is gone from
		// the list.
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the deletion", () -> item(page, READER) == null);
		assertTrue(!readerApk.exists());
		assertEquals(main.getString(R.string.hint_delete_success), toast());
	}
}
