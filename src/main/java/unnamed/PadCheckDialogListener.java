package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.PadCheckView;

/**
 * Forwards any button press to resetCheck; the which argument is ignored.
 */
public final class PadCheckDialogListener implements android.content.DialogInterface.OnClickListener {

	private PadCheckView view;
	
	public PadCheckDialogListener(PadCheckView view) {
		this.view = view;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PadCheckView.resetCheck(view);
	}
}
