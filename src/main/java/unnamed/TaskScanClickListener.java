/*
 * Click handler that, outside a scan, turns both data clear and process manager off, then opens
 * detail panel 2. While a scan is running it only shows the scanning toast.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class TaskScanClickListener implements View.OnClickListener
{
	private PadCheckView view;

	public TaskScanClickListener(PadCheckView paramPadCheckView)
	{
		this.view = paramPadCheckView;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (PadCheckView.isScanning(this.view))
		{
			ToastUtil.showToastRes(PadCheckView.getContextForVirusClick(this.view), R.string.scaning_dowith_tips);
		}
		else
		{
			PadCheckView.setDataClearActive(this.view, false);
			PadCheckView.setProcessManagerActive(this.view, false);
			PadCheckView.showDetailPanelOf(this.view, 2);
		}
	}
}
