/*
 * Adds a newly installed package to MySoftwareListView's full list. The package name comes from
 * the intent's data string, and the basic and then advanced app info become a SoftItem with state
 * 0. The list is re-sorted alphabetically before message 2 is sent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqpadsecure.view.MySoftwareListView;

public final class PackageAddedReceiver extends BroadcastReceiver {
	private MySoftwareListView listView;

	public PackageAddedReceiver(MySoftwareListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onReceive(Context paramContext, Intent intent) {
		if ((intent != null) && (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))) {
			String pkgName = intent.getDataString();
			// A data string such as package:com.example.app becomes com.example.app.
			if (pkgName.contains("package:")) {
				pkgName = pkgName.replace("package:", "");
			}
			SoftItem tmpItem = AppConverter.fromAppEntityWithFlag(listView.softwareManager.getBasicAppInfo(pkgName), false);
			SoftItem _softItem = AppConverter.fromAppEntityWithFlag(listView.softwareManager.getAdvancedAppInfo(tmpItem, 1), false);
			_softItem.setState(0);
			MySoftwareListView.getAllList(listView).add(_softItem);
			listView.softwareManager.sortByAlpha(MySoftwareListView.getAllList(listView));
			listView.handler.sendEmptyMessage(2);
		}
	}
}
