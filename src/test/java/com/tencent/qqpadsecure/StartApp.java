/*
 * A single test walks every screen of the running app. AppHost.start brings up MainActivity, and
 * each action bar tab and each of its sub-tabs is selected. After a three-second settle, the
 * window is drawn into a bitmap, written as a PNG and summed up on standard output with the tab
 * title, page class and visible texts.
 */
package com.tencent.qqpadsecure;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.qqpadsecure.view.tab.BaseTabView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn test -Dtest=StartApp): starts the app from its launcher activity on a
 * tablet, selects each tab and sub-tab, saves a screenshot of each into target/screens (or the
 * folder of the system property screens) and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land", shadows = ShadowMemoryActivityManager.class)
public class StartApp {

	@Test
	public void run() throws IOException {
		File dir = new File(System.getProperty("screens", "target/screens"));
		dir.mkdirs();
		MainActivity main = AppHost.start();
		ActionBar bar = main.getActionBar();
		for (int t = 0; t < bar.getTabCount(); t++) {
			AppHost.selectTab(main, t);
			int subTabs = AppHost.subTabCount(main);
			// Each tab gets at least one pass, so a single page still gets its screenshot. A
			// sub-tab is clicked only when there are two or more, giving names like tab2_1, or
			// tab0 for a single page.
			for (int s = 0; s < Math.max(1, subTabs); s++) {
				if (subTabs > 1) {
					AppHost.selectSubTab(main, s);
				}
				AppHost.settle(3000);
				String name = "tab" + t + (subTabs > 1 ? "_" + s : "");
				View decor = main.getWindow().getDecorView();
				// The bitmap takes the decor view's laid-out size for the xlarge-land
				// configuration, and NATIVE graphics mode lets draw render actual pixels into it.
				Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
				decor.draw(new Canvas(shot));
				File file = new File(dir, name + ".png");
				try (FileOutputStream out = new FileOutputStream(file)) {
					shot.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				BaseTabView tab = AppHost.currentTab(main);
				List<String> texts = new ArrayList<String>();
				collectTexts(tab, texts);
				System.out.println(file + ": " + bar.getSelectedTab().getText() + " / "
						+ AppHost.currentPage(main).getClass().getSimpleName() + ": " + texts);
			}
		}
	}

	private static void collectTexts(View view, List<String> texts) {
		// Hidden views are skipped along with their whole subtree, and newlines are flattened so
		// each text stays on its printed line.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
