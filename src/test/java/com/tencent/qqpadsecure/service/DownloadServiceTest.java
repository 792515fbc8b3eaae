package com.tencent.qqpadsecure.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.SoftItem;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private String host;

	@Before
	public void setUp() throws Exception {
		host = System.getProperty("host_url");
		standin.StandinServer.start(new URL(host).getPort());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(DownloadService.tmpDir).mkdirs();
	}

	@Test
	public void downloadsInstallsAndRecords() throws Exception {
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service.onBind(new Intent());
		SoftItem item = new SoftItem();
		item.setPkgName("com.example.browser");
		item.setAppName("浏览器");
		item.setVersionCode(10);
		item.setDescription(host + "/apk/com.example.browser.apk");
		int status = binder.checkDownloadStatus(item);
		System.out.println("status " + status + " root " + DownloadService.downloadRoot);
		binder.executeAction(item, status);
		Intent started = null;
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(100);
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull(started);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertTrue(DownloadService.apkFile("com.example.browser").exists());
	}
}
