/*
 * Runs the download action for one item, using the status the download binder reports for it. When
 * the view has no binder yet, nothing runs and nothing is queued.
 */
package unnamed;

import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.view.NecessaryInstalledListView;

public final class NecessaryDownloadRunnable implements Runnable {
	private NecessaryInstalledListView listView;
	private SoftItem item;

	public NecessaryDownloadRunnable(NecessaryInstalledListView listView, SoftItem item) {
		this.listView = listView;
		this.item = item;
	}

	@Override
	public final void run() {
		DownloadService.DownloadBinder downloadBinder = listView.getDownloadBinder();
		if (downloadBinder != null) {
			downloadBinder.executeAction(item, downloadBinder.checkDownloadStatus(item));
		}
	}
}
