/*
 * Dialog click handler that installs the package at the stored item's path through the APK manager
 * list. It ignores which button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.ApkManagerListView;

public final class ApkInstallListener
		implements android.content.DialogInterface.OnClickListener {

	public ApkInstallListener(ApkManagerListView apkmanagerlistview,
			SoftItem softitem) {
		listView = apkmanagerlistview;
		appInfo = softitem;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		listView.installApk(appInfo.getAppPath());
	}

	private ApkManagerListView listView;
	private SoftItem appInfo;
}
