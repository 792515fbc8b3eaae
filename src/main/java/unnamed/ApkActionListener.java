package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.ApkManagerListView;

/**
 * On dialog confirm, deletes the package file of the given item.
 */
public final class ApkActionListener
		implements android.content.DialogInterface.OnClickListener {

	public ApkActionListener(ApkManagerListView listView,
			SoftItem item) {
		this.listView = listView;
		appInfo = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		listView.deleteApkFile(appInfo);
	}

	private ApkManagerListView listView;
	private SoftItem appInfo;
}
