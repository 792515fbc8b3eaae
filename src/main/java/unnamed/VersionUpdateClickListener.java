/*
 * Starts a software update on click for the first optimize item with state 17. It shows a new
 * dialog whose cancel requests a recheck and runs the update on a new thread. With no optimize
 * items or no match, nothing happens. During a scan it only shows the scanning toast.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class VersionUpdateClickListener implements View.OnClickListener
{
	/**
	 * Package-visible so UpdateCancelListener and VersionDownloadTask can reach the view.
	 */
	final PadCheckView view;

	public VersionUpdateClickListener(PadCheckView paramPadCheckView)
	{
		this.view = paramPadCheckView;
	}

	@Override
	public final void onClick(View v)
	{
		if (PadCheckView.isScanning(this.view))
		{
			ToastUtil.showToastRes(PadCheckView.getContextForVersionClick(this.view), R.string.scaning_dowith_tips);
			return;
		}
		if (PadCheckView.getOptimizeItems(this.view).size() <= 0)
			return;
		for (int i = 0; i < PadCheckView.getOptimizeItems(this.view).size(); i++)
		{
			UpdateItem localUpdateItem = (UpdateItem)PadCheckView.getOptimizeItems(this.view).get(i);
			// only the item with state 17 starts the version update
			if (localUpdateItem.state == 17)
			{
				String message = PadCheckView.getContextForVersionDialog(this.view).getString(R.string.update_version_ing);
				// A fresh dialog replaces the view's shared one, so later dismiss and message
				// tasks act on this one.
				PadCheckView.setAlertDialog(this.view, new AlertDialog.Builder(PadCheckView.getContextForAlertDialog(this.view)).create());
				PadCheckView.getAlertDialog(this.view).setOnCancelListener(new UpdateCancelListener(this));
				PadCheckView.getAlertDialog(this.view).setMessage(message);
				PadCheckView.getAlertDialog(this.view).show();
				new Thread(new VersionDownloadTask(this, localUpdateItem)).start();
				// Returning here means at most one update starts per click, even if several items
				// match.
				return;
			}
		}
	}
}
