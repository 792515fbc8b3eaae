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
		// While allItems holds, the click only shows a toast. Otherwise midnightThread runs before
		// startScan.
		if ( PadCheckView.isScanRunning(this.view) ) {
			ToastHelper.showToastRes(PadCheckView.getContextForNetworkClick(this.view), R.string.scaning_dowith_tips);	
		} else {
			PadCheckView.enableNetworkIfNeededOf(this.view);
			PadCheckView.setLastScore(this.view, PadCheckView.getScore(this.view));
		}
	}
}
