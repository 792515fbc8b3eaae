package com.tencent.qqpadsecure.view;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.ShadowDeviceActivityManager;
import com.tencent.qqpadsecure.ShadowDevicePackageManager;
import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.tmsecure.service.manager.ManagerCreator;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ExtendedSoftwareAdapter;
import unnamed.SoftItem;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowDeviceActivityManager.class, ShadowDevicePackageManager.class })
public class ProcessManagerViewTest {
	@Test
	public void explore() throws Exception {
		Field instance = ManagerCreator.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		MainActivity main = AppHost.start();
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		for (android.content.pm.PackageInfo pi : app.getPackageManager().getInstalledPackages(0)) System.out.println("pkg " + pi.packageName);
		for (int k = 0; k < 5; k++) {
		for (android.app.ActivityManager.RunningAppProcessInfo p : ((android.app.ActivityManager) app.getSystemService("activity")).getRunningAppProcesses()) System.out.println(k + " proc " + p.processName);
		AppHost.settle(1000);
		}
		AppHost.selectTab(main, 2);
		AppHost.settle(1000);
		ProcessManagerView page = (ProcessManagerView) AppHost.currentPage(main);
		System.out.println("groups " + page.getPinnedAdapter().getGroups());
		for (Object o : page.getDataList()) System.out.println(" item " + ((SoftItem) o).getPkgName() + " sys " + ((SoftItem) o).isSysApp() + " ram " + ((SoftItem) o).getRamSize());
		System.out.println("checked " + ((ExtendedSoftwareAdapter) page.getPinnedAdapter()).getItems().size());
		System.out.println("info " + ((TextView) page.getInfoBar().getChildAt(1)).getText());
		AppHost.selectSubTab(main, 1);
		AppHost.settle(1000);
		DataClearView clear = (DataClearView) AppHost.currentPage(main);
		for (Object o : clear.getDataList()) System.out.println(" cache " + ((SoftItem) o).getPkgName() + " " + ((SoftItem) o).getCacheSize());
		System.out.println("info " + ((TextView) clear.getInfoBar().getChildAt(0)).getText());
	}
}
