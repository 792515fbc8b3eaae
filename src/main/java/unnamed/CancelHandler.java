package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.PadCheckView;

public final class CancelHandler implements android.content.DialogInterface.OnCancelListener {

    private PadCheckView view;
	private boolean finishOnCancel;

    public CancelHandler(PadCheckView view, boolean finishOnCancel)
    {
        this.view = view;
		this.finishOnCancel = finishOnCancel;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {

		// finishOptimizeOf runs only when built with true; the cancel flag is set on every cancel.
		if ( finishOnCancel == true)
			PadCheckView.finishOptimizeOf(this.view);
		PadCheckView.setOptimizing(this.view, true);
	}
}
