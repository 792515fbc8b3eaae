/*
 * Starts uninstalling the app's package from the view's activity with a false flag, then marks the
 * view to skip install.
 */
package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class SoftwareUninstallTask implements Runnable {

	private SoftwareDetailView view;
	private SoftItem app;

	public SoftwareUninstallTask(SoftwareDetailView view, SoftItem app) {
		this.view = view;
		this.app = app;
	}
	
	@Override
	public final void run() {
		SoftwareDetailView.getSoftwareManager(view).uninstallApp(app.getPkgName(), view.getActivity(), false);
		SoftwareDetailView.markSkipInstall(view, true);
	}
}
