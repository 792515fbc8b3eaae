/*
 * Drives one slow download on the my-software page through the context menu and checks that its
 * row in the download group follows it. It also checks how the group takes in a paused item it
 * does not yet list. Each test calls SoftwarePages.newProcess before AppHost.start, so the
 * singletons from the previous test's application are gone. The download runs on other threads, so
 * the item state, the binder's task and the temp file length are polled through waitFor, not read
 * once.
 */
package com.tencent.qqpadsecure.view;

import static com.tencent.qqpadsecure.view.SoftwarePages.BROWSER;
import static com.tencent.qqpadsecure.view.SoftwarePages.mySoftware;
import static com.tencent.qqpadsecure.view.SoftwarePages.cell;
import static com.tencent.qqpadsecure.view.SoftwarePages.contextItem;
import static com.tencent.qqpadsecure.view.SoftwarePages.item;
import static com.tencent.qqpadsecure.view.SoftwarePages.text;
import static com.tencent.qqpadsecure.view.SoftwarePages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qqpadsecure.SlowApkServer;
import com.tencent.qqpadsecure.service.DownloadService;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SoftItem;
import unnamed.SoftItemSnapshot;

/**
 * Download group controls of the software manager tab (own JVM: its download threads outlive a test).
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareDownloadGroupTest {
	/**
	 * Started afresh for every test; the page and the download binder are both reached through it.
	 */
	private MainActivity main;

	@Before
	public void start() {
		SoftwarePages.newProcess();
		main = AppHost.start();
	}

	@Test
	public void downloadGroupPausesContinuesAndCancels() {
		MySoftwareListView page = mySoftware(main);
		DownloadService.DownloadBinder binder = main.getDownloadBinder();
		SoftItem running = new SoftItem();
		running.setPkgName(BROWSER);
		running.setAppName("浏览器");
		running.setVersionCode(10);
		// The description carries the download URL, and SlowApkServer serves the APK slowly enough
		// for a pause and a resume to land mid-transfer.
		running.setDescription(SlowApkServer.url(BROWSER));
		// For a new item the status from checkDownloadStatus makes executeAction start the
		// download; the final assertion expects the same check to return 0 once everything is
		// cancelled.
		binder.executeAction(running, binder.checkDownloadStatus(running));
		// The button text checked next depends on state 4, and a known fileSize shows the transfer
		// has really begun.
		waitFor("the download in its group", () -> item(page, BROWSER) != null && item(page, BROWSER).getInstallState() == 4
				&& binder.getTask(BROWSER).fileSize > 0);
		assertEquals(main.getString(R.string.ZAN_TING), text(cell(page, item(page, BROWSER)), R.id.item_button));

		contextItem(main, page, item(page, BROWSER), 8);
		waitFor("paused", () -> item(page, BROWSER).getInstallState() == 7);
		assertEquals(main.getString(R.string.JI_XU), text(cell(page, item(page, BROWSER)), R.id.item_button));
		// The bytes on disk at the pause; the check after continuing needs strictly more than
		// this.
		long partial = DownloadService.tmpFile(BROWSER).length();

		contextItem(main, page, item(page, BROWSER), 9);
		waitFor("going on", () -> binder.getTask(BROWSER) != null && item(page, BROWSER).getInstallState() == 4);
		waitFor("more bytes", () -> DownloadService.tmpFile(BROWSER).length() > partial);

		contextItem(main, page, item(page, BROWSER), 10);
		// Entry 10 must remove both the group row and the binder's task; the temp file must be
		// deleted as well.
		waitFor("the cancel", () -> item(page, BROWSER) == null && binder.getTask(BROWSER) == null);
		assertTrue(!DownloadService.tmpFile(BROWSER).exists());
		assertEquals(0, binder.checkDownloadStatus(running));
	}

	@Test
	public void aPauseOfADownloadTheGroupDoesNotHoldYetAddsIt() {
		MySoftwareListView page = mySoftware(main);
		SoftItem browser = new SoftItem();
		browser.setPkgName(BROWSER);
		browser.setAppName("浏览器");
		SoftItem input = new SoftItem();
		input.setPkgName("com.example.input");
		input.setAppName("输入法");
		// the pause is reported before any progress brought the download into the group
		page.replaceDownloadItem(new SoftItemSnapshot(browser), 7);
		waitFor("the paused download", () -> item(page, BROWSER) != null && item(page, BROWSER).getInstallState() == 7);
		// A second paused item arrives; the final assertion shows that adding it left the browser
		// at state 7.
		page.replaceDownloadItem(new SoftItemSnapshot(input), 7);
		waitFor("the second", () -> item(page, "com.example.input") != null);
		assertEquals(7, item(page, BROWSER).getInstallState());
	}
}
