package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class ScanClickListener implements android.view.View.OnClickListener {

    private PadCheckView view;

    public ScanClickListener(PadCheckView view)
    {
        this.view = view;
    }

	@Override
	public final void onClick(View v)
	{
		// During a check the click only shows a toast. Otherwise the traffic monitor is turned on
		// before the score is kept as the last score.
		if ( PadCheckView.isScanning(this.view) ) {
			ToastHelper.showToastRes(PadCheckView.getContextForNetworkClick(this.view), R.string.scaning_dowith_tips);	
		} else {
			PadCheckView.enableNetworkIfNeededOf(this.view);
			PadCheckView.setLastScore(this.view, PadCheckView.getScore(this.view));
		}
	}
}
