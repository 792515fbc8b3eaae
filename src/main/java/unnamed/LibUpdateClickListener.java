/*
 * Click handler that starts a library update unless a scan is running, in which case it only shows
 * the scanning toast.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class LibUpdateClickListener implements View.OnClickListener
{
	private PadCheckView view;

	public LibUpdateClickListener(PadCheckView paramPadCheckView)
	{
		this.view = paramPadCheckView;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (PadCheckView.isScanning(this.view))
		{
			ToastUtil.showToastRes(PadCheckView.getContextForLibClick(this.view), R.string.scaning_dowith_tips);
		}
		else
		{
			// The pending-update flag is raised before startLibUpdate, so it is already set once
			// the update begins with the update_lib_ing message.
			PadCheckView.setPendingUpdate(this.view, true);
			String message = PadCheckView.getContextForLibDialog(this.view).getString(R.string.update_lib_ing);
			PadCheckView.startLibUpdate(this.view, message, false);
		}
	}
}
