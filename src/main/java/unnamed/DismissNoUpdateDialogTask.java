/*
 * Runnable that dismisses the view's shared alert dialog without first checking whether it is
 * showing.
 */
package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

final class DismissNoUpdateDialogTask implements Runnable
{
	private SoftUpdateCheckListener parent;

	DismissNoUpdateDialogTask(SoftUpdateCheckListener listener)
	{
		this.parent = listener;
	}

	@Override
	public final void run()
	{
		PadCheckView.getAlertDialog(this.parent.view).dismiss();
	}
}
