/*
 * Drops an uninstalled package from MySoftwareListView's full list by removing a stub SoftItem
 * that carries only the package name. List.remove matches through equals, and message 2 is sent
 * only when an element was actually removed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqpadsecure.view.MySoftwareListView;

public final class PackageRemovedReceiver extends BroadcastReceiver {
	private MySoftwareListView listView;

	public PackageRemovedReceiver(MySoftwareListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onReceive(Context paramContext, Intent intent) {
		if ((intent != null) && (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))) {
			String pkgName = intent.getDataString();
			pkgName = pkgName.contains("package:")?pkgName.replace("package:", ""):pkgName;

			SoftItem _softItem = new SoftItem();
			_softItem.setPkgName(pkgName);
			if (MySoftwareListView.getAllList(listView).remove(_softItem)) {
				listView.handler.sendEmptyMessage(2);
			}
		}
	}
}
