/*
 * Shows the status layout, then asks the binder for the download progress of the app's package
 * name as a fraction and scales it to a percent. For example, 0.456 gives 45.6, which truncates to
 * 45.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class SoftwareDetailShowProgressTask implements Runnable {

	private SoftwareDetailView view;
	
	public SoftwareDetailShowProgressTask(SoftwareDetailView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		
		SoftwareDetailView.getStatusLayout(view).setVisibility(View.VISIBLE);
		
		float progress = SoftwareDetailView.getDownloadBinder(view).getProgress(SoftwareDetailView.getAppInfo(view).getPkgName());
		int percent = (int) (progress * 100.0F);
		SoftwareDetailView.getDownloadProgress(view).setProgress(null, percent);

	}
}
