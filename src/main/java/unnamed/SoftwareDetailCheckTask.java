/*
 * Asks the download binder for the status of the view's app; only status 1 triggers
 * refreshDownloadState, and every other status does nothing.
 */
package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class SoftwareDetailCheckTask implements Runnable {

	private SoftwareDetailView view;
	
	public SoftwareDetailCheckTask(SoftwareDetailView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {

		int downloadState = SoftwareDetailView.getDownloadBinder(view).checkDownloadStatus(SoftwareDetailView.getAppInfo(view));
		if(downloadState == 1) {
			SoftwareDetailView.refreshDownloadState(view);
		}
	}
}
