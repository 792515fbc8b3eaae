/*
 * Runnable that dismisses the shared alert dialog of the listener's PadCheckView unconditionally,
 * with no isShowing check.
 */
package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

final class DismissUpdateDialogTask implements Runnable
{
	private SoftUpdateCheckListener parent;

	DismissUpdateDialogTask(SoftUpdateCheckListener listener)
	{
		this.parent = listener;
	}

	@Override
	public final void run()
	{
		PadCheckView.getAlertDialog(this.parent.view).dismiss();
	}
}
