/*
 * Closes the view's shared alert dialog, and the isShowing check makes it do nothing when the
 * dialog is already closed.
 */
package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

final class DismissIfShowingTask implements Runnable
{
	private SoftUpdateCheckListener parent;

	DismissIfShowingTask(SoftUpdateCheckListener listener)
	{
		this.parent = listener;
	}

	@Override
	public final void run()
	{
		if (PadCheckView.getAlertDialog(this.parent.view).isShowing())
			PadCheckView.getAlertDialog(this.parent.view).dismiss();
	}
}
