/*
 * Click handler that, outside a scan, sets cpuCheckDone, turns data clear on and process manager
 * off, then opens detail panel 8. While a scan is running it only shows the scanning toast.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class VirusScanClickListener implements View.OnClickListener
{
	private PadCheckView view;

	public VirusScanClickListener(PadCheckView paramPadCheckView)
	{
		this.view = paramPadCheckView;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (PadCheckView.isScanning(this.view))
		{
			ToastUtil.showToastRes(PadCheckView.getContextForRubishClick(this.view), R.string.scaning_dowith_tips);
		}
		else
		{
			// cpuCheckDone is static, so setting it applies to every PadCheckView.
			PadCheckView.cpuCheckDone = true;
			PadCheckView.setDataClearActive(this.view, true);
			PadCheckView.setProcessManagerActive(this.view, false);
			PadCheckView.showDetailPanelOf(this.view, 8);
		}
	}
}
