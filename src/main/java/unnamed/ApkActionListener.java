/*
 * Dialog click handler that, for any button pressed, asks the APK manager list to delete the file
 * of the item given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.ApkManagerListView;

public final class ApkActionListener
		implements android.content.DialogInterface.OnClickListener {

	public ApkActionListener(ApkManagerListView apkmanagerlistview,
			SoftItem softitem) {
		listView = apkmanagerlistview;
		appInfo = softitem;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		listView.deleteApkFile(appInfo);
	}

	private ApkManagerListView listView;
	private SoftItem appInfo;
}
