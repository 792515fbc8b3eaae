/*
 * When the update dialog is cancelled, it requests a recheck on the view and then dismisses the
 * shared alert dialog. It reads the view through the VersionUpdateClickListener that installs it.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.PadCheckView;

final class UpdateCancelListener implements DialogInterface.OnCancelListener
{
	private VersionUpdateClickListener parent;

	UpdateCancelListener(VersionUpdateClickListener paramVersionUpdateClickListener)
	{
		this.parent = paramVersionUpdateClickListener;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface)
	{
		PadCheckView.setRecheckRequested(this.parent.view, true);
		PadCheckView.getAlertDialog(this.parent.view).dismiss();
	}
}
