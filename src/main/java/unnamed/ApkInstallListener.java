package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.ApkManagerListView;

/**
 * On dialog confirm, installs from the item's stored package path.
 */
public final class ApkInstallListener
		implements android.content.DialogInterface.OnClickListener {

	public ApkInstallListener(ApkManagerListView listView,
			SoftItem item) {
		this.listView = listView;
		appInfo = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		listView.installApk(appInfo.getAppPath());
	}

	private ApkManagerListView listView;
	private SoftItem appInfo;
}
