package com.tencent.qqpadsecure.view;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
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

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SoftItem;

/**
 * Download group controls of the software manager tab (own JVM: its download threads outlive a test).
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareDownloadGroupTest {
	private MainActivity main;

	@Before
	public void start() {
		SoftwarePages.newProcess();
		main = AppHost.start();
	}

	private static final String NOTES = "com.example.notes";
	private static final String READER = "com.example.reader";
	private static final String BROWSER = "com.example.browser";

	private MySoftwareListView mySoftware() {
		MySoftwareListView page = open(main, 1, MySoftwareListView.class);
		waitFor("the updates", () -> MySoftwareListView.getUpdateList(page).size() == 1 && page.progressDialog == null);
		return page;
	}

	@Test
	public void downloadGroupPausesContinuesAndCancels() {
		MySoftwareListView page = mySoftware();
		DownloadService.DownloadBinder binder = main.getDownloadBinder();
		SoftItem running = new SoftItem();
		running.setPkgName(BROWSER);
		running.setAppName("浏览器");
		running.setVersionCode(10);
		running.setDescription(SlowApkServer.url(BROWSER));
		binder.executeAction(running, binder.checkDownloadStatus(running));
		waitFor("the download in its group", () -> item(page, BROWSER) != null && item(page, BROWSER).getInstallState() == 4
				&& binder.getTask(BROWSER).lastUpdate > 0);
		assertEquals(main.getString(R.string.ZAN_TING), text(cell(page, item(page, BROWSER)), R.id.item_button));

		contextItem(main, page, item(page, BROWSER), 8);
		waitFor("paused", () -> item(page, BROWSER).getInstallState() == 7);
		assertEquals(main.getString(R.string.JI_XU), text(cell(page, item(page, BROWSER)), R.id.item_button));
		long partial = DownloadService.tmpFile(BROWSER).length();

		contextItem(main, page, item(page, BROWSER), 9);
		waitFor("going on", () -> binder.getTask(BROWSER) != null && item(page, BROWSER).getInstallState() == 4);
		waitFor("more bytes", () -> DownloadService.tmpFile(BROWSER).length() > partial);

		contextItem(main, page, item(page, BROWSER), 10);
		waitFor("the cancel", () -> item(page, BROWSER) == null && binder.getTask(BROWSER) == null);
		assertTrue(!DownloadService.tmpFile(BROWSER).exists());
		assertEquals(0, binder.checkDownloadStatus(running));
	}
}
