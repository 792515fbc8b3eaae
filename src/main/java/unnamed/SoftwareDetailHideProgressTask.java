/*
 * Hides the view's status layout with GONE, so the layout also gives up its space.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class SoftwareDetailHideProgressTask implements Runnable {

	private SoftwareDetailView view;
	
	public SoftwareDetailHideProgressTask(SoftwareDetailView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		SoftwareDetailView.getStatusLayout(view).setVisibility(View.GONE);
	}
}
