/*
 * Sends a rating request with the stored key and type to the market manager. view and dialog are
 * package-visible so that the callback and the result task can reach them later.
 */
package unnamed;

import BELNONOR.SoftKey;

import android.app.ProgressDialog;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class SoftwareEvaluateTask implements Runnable {

	final SoftwareDetailView view;
	final ProgressDialog dialog;
	
	private SoftKey key;
	private int type;
	
	public SoftwareEvaluateTask(SoftwareDetailView view, SoftKey key, int type, ProgressDialog dialog) {
		this.view = view;
		this.key = key;
		this.type = type;
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		SoftwareDetailView.getMarketManager(view).evaluateSoftware(key, type, new SoftwareEvaluateCallback(this));
	}
}
