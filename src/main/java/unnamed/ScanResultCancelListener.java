package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.ScanResultView;

/**
 * Also calls removeSystemApp for the captured app, so this listener acts the same as the confirm
 * one.
 */
public final class ScanResultCancelListener implements android.content.DialogInterface.OnClickListener {

	private ScanResultView view;
	private SoftItem app;

	public ScanResultCancelListener(ScanResultView view, SoftItem app) {
		this.view = view;
		this.app = app;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ScanResultView.removeSystemApp(view, app);
	}
}
