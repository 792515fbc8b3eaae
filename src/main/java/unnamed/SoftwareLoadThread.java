/*
 * Background start-up for MySoftwareListView. It stores the download binder on the view and stops
 * if there is none. When the view asks for a reload, message 0 is sent. Otherwise the update list
 * is refreshed, message 2 is sent, and the download listener and pending tasks are handed to the
 * binder.
 */
package unnamed;

import com.tencent.qqpadsecure.view.MySoftwareListView;

public final class SoftwareLoadThread extends Thread {
	private MySoftwareListView listView;

	public SoftwareLoadThread(MySoftwareListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		listView.downloadController = listView.getDownloadBinder();
		if (listView.downloadController != null) {
			if (listView.isReloadData()) {
				listView.handler.sendEmptyMessage(0);
			} else {
				listView.refreshUpdateList();
				listView.handler.sendEmptyMessage(2);
				if (listView.downloadController != null) {
					listView.downloadController.setListener(MySoftwareListView.getDownloadListener(listView));
					listView.downloadController.addTasks(MySoftwareListView.getPendingTasks(listView));
				}
			}
		}
	}
}
