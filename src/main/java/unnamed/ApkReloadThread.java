/*
 * Background thread that posts message 0 and clears the flag when the list has a pending reload,
 * then refreshes install states.
 */
package unnamed;

import com.tencent.qqpadsecure.view.ApkManagerListView;

public final class ApkReloadThread extends Thread {

	public ApkReloadThread(ApkManagerListView apkmanagerlistview) {
		view = apkmanagerlistview;
	}

	@Override
	public final void run() {
		if (view.isReloadData()) {
			view.handler.sendEmptyMessage(0);
			view.setReloadData(false);
		}
		view.refreshInstallStates();
	}

	private ApkManagerListView view;
}
