/*
 * Runs on the UI thread with a rating response. The progress dialog is dismissed first, whatever
 * the outcome. Then either the PING_FEN_CHENG_GONG or the PING_FEN_SHI_BAI toast is shown. On type
 * 0 the cache info's levelDate is also set to the current time in epoch milliseconds.
 */
package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.SoftwareDetailView;
import com.tencent.tmsecure.entity.ResponseInfo;

import java.util.Date;

final class SoftwareEvaluateResultTask implements Runnable {

	private ResponseInfo response;
	private SoftwareEvaluateCallback listener;
	
	SoftwareEvaluateResultTask(SoftwareEvaluateCallback listener, ResponseInfo response) {
		this.listener = listener;
		this.response = response;
	}
	
	@Override
	public final void run() {
		listener.outer.dialog.dismiss();
		// Type 0 counts as success, and only then is the rating date updated. Any other type
		// shows the failure toast.
		if (response.type == 0) {
			ToastUtil.showToast(SoftwareDetailView.getHostContext(listener.outer.view), listener.outer.view.getResources().getString(R.string.PING_FEN_CHENG_GONG));
			SoftwareDetailView.getCacheInfo(listener.outer.view).levelDate = new Date().getTime();
		} else {
			ToastUtil.showToast(SoftwareDetailView.getHostContext(listener.outer.view), listener.outer.view.getResources().getString(R.string.PING_FEN_SHI_BAI));
		}
	}
}
