package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.ScanResultView;

/**
 * The cancel button of the system app dialog: the dialog closes and the app and its file stay.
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
	}
}
