/*
 * Click handler that, outside a scan, turns data clear off and process manager on, then opens
 * detail panel 7. While a scan is running it only shows the scanning toast.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class RubbishScanClickListener implements View.OnClickListener
{
	private PadCheckView view;

	public RubbishScanClickListener(PadCheckView paramPadCheckView)
	{
		this.view = paramPadCheckView;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (PadCheckView.isScanning(this.view))
		{
			ToastUtil.showToastRes(PadCheckView.getContextForBackrunningClick(this.view), R.string.scaning_dowith_tips);
		}
		else
		{
			PadCheckView.setDataClearActive(this.view, false);
			PadCheckView.setProcessManagerActive(this.view, true);
			PadCheckView.showDetailPanelOf(this.view, 7);
		}
	}
}
