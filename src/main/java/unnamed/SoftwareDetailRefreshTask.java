/*
 * Refreshes the action button, then sets the download bar from the task's completion fraction,
 * truncated to an int: 0.5 gives 50, and 0.999 gives 99.
 */
package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class SoftwareDetailRefreshTask implements Runnable {

	private SoftwareDetailView view;
	
	public SoftwareDetailRefreshTask(SoftwareDetailView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		SoftwareDetailView.refreshActionButton(view);

		// refreshActionButton always runs; progress is set only when a download task exists.
		if(SoftwareDetailView.getDownloadTask(view) != null) {
			int percent = (int) (SoftwareDetailView.getDownloadTask(view).completion * 100.0F);
			SoftwareDetailView.getDownloadProgress(view).setProgress(null, percent);
		}
	}
}
