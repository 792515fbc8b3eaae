/*
 * Confirm button of a dialog: passes the stored app to removeSystemApp; the button id in which is
 * ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.ScanResultView;

public final class ScanResultConfirmListener implements android.content.DialogInterface.OnClickListener {

	private ScanResultView view;
	private SoftItem app;
	
	public ScanResultConfirmListener(ScanResultView view, SoftItem app) {
		this.view = view;
		this.app = app;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ScanResultView.removeSystemApp(view, app);
	}
}
