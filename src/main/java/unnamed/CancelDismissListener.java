package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.PadCheckView;

public final class CancelDismissListener implements android.content.DialogInterface.OnCancelListener {

    private PadCheckView view;

    public CancelDismissListener(PadCheckView view)
    {
        this.view = view;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
        // Cancelling the dialog runs the same finishOptimizeOf path as CancelHandler built with true.
        PadCheckView.finishOptimizeOf(this.view);
	}
}
