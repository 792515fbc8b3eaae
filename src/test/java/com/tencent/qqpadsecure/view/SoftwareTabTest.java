package com.tencent.qqpadsecure.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.qqpadsecure.uilib.view.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SoftwareTabTest {

	static void dump(android.view.View v, String ind) {
		String id = "";
		try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
		String text = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
		System.out.println(ind + v.getClass().getSimpleName() + " " + id + text + " vis=" + v.getVisibility() + " tag=" + (v.getTag() instanceof unnamed.SoftItem ? ((unnamed.SoftItem) v.getTag()).getPkgName() : v.getTag()));
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount() && i < 6; i++)
				dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
	}

	@Test
	public void explore() throws Exception {
		ShadowLog.stream = System.out;
		MainActivity main = AppHost.start();
		AppHost.selectTab(main, 1);
		System.out.println("subtabs " + AppHost.subTabCount(main));
		for (int i = 0; i < AppHost.subTabCount(main); i++) {
			AppHost.selectSubTab(main, i);
			AppHost.settle(3000);
			BaseView page = AppHost.currentPage(main);
			System.out.println("PAGE " + i + " " + page.getClass().getSimpleName());
			dump(page, "");
			if (page instanceof BaseSoftwareListView) {
				for (Object o : ((BaseSoftwareListView<?>) page).getDataList()) {
					unnamed.SoftItem s = (unnamed.SoftItem) o;
					System.out.println("  ITEM " + s.getPkgName() + " " + s.getAppName() + " st=" + s.getInstallState() + " flag=" + s.getFlag() + " size=" + s.getSize());
				}
			}
		}
	}
}
