/*
 * Market listener for a rating request: casts the response object to ResponseInfo, ignores the
 * list argument, and posts the result to the UI thread of the view's activity.
 */
package unnamed;

import com.tencent.tmsecure.entity.ResponseInfo;
import com.tencent.tmsecure.service.IMarketManagerListener;

import java.util.ArrayList;

final class SoftwareEvaluateCallback implements IMarketManagerListener {

	final SoftwareEvaluateTask outer;
	
	SoftwareEvaluateCallback(SoftwareEvaluateTask outer) {
		this.outer = outer;
	}
	
	@Override
	public final void onReceive(Object obj, ArrayList list) {
		ResponseInfo info = (ResponseInfo) obj;
		// send data result msg to ui thread
		outer.view.getActivity().runOnUiThread(new SoftwareEvaluateResultTask(this, info));
	}
}
