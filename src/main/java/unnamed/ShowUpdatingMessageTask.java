/*
 * Replaces the text of the view's existing alert dialog with the update_software_ing string. It
 * reuses the dialog that is already open instead of building a new one.
 */
package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

final class ShowUpdatingMessageTask implements Runnable
{
	private SoftUpdateCheckListener parent;

	ShowUpdatingMessageTask(SoftUpdateCheckListener listener)
	{
		this.parent = listener;
	}

	@Override
	public final void run()
	{
		PadCheckView.getAlertDialog(this.parent.view).setMessage(PadCheckView.getContextForUpdateResult(this.parent.view).getString(R.string.update_software_ing));
	}
}
