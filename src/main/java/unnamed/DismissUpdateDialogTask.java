package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

final class DismissUpdateDialogTask implements Runnable
{
	private SoftUpdateCheckListener parent;

	DismissUpdateDialogTask(SoftUpdateCheckListener paramUpdateCheckListener2)
	{
		this.parent = paramUpdateCheckListener2;
	}

	@Override
	public final void run()
	{
		// Runs on the UI thread and closes the dialog once the remote files are fetched.
		PadCheckView.getAlertDialog(this.parent.view).dismiss();
	}
}
