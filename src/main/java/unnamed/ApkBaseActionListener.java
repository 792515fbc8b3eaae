/*
 * Dialog click handler for the base APK list. Any button pressed deletes the stored item's file
 * through that list, and the button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.BaseApkListView;

public final class ApkBaseActionListener
		implements android.content.DialogInterface.OnClickListener {

	public ApkBaseActionListener(BaseApkListView listView,
			SoftItem softitem) {
		this.listView = listView;
		appInfo = softitem;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		listView.deleteApkFile(appInfo);
	}

	private BaseApkListView listView;
	private SoftItem appInfo;
}
