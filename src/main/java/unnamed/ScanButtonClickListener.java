package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class ScanButtonClickListener implements android.view.View.OnClickListener {

    private PadCheckView view;

    public ScanButtonClickListener(PadCheckView view)
    {
        this.view = view;
    }

	@Override
	public final void onClick(View v)
	{
		// When idle, the click resets the page and starts a check. During a check it asks to
		// cancel; after a check that found something to fix it runs the one-key optimize.
		if ( PadCheckView.isCheckIdle(this.view) ) {
			if ( PadCheckView.isScanning(this.view) ) {
				// While the last scan thread still runs, the click only shows a toast and changes no
				// state.
				ToastHelper.showLongToast(PadCheckView.getContextForCheck(this.view), this.view.getResources().getString(R.string.scan_back_cancel));
			} else {
				if ( PadCheckView.isDetailMode(this.view) == false )
					PadCheckView.getPadInfoLayout(this.view).setVisibility(View.VISIBLE);
				else
					PadCheckView.collapseLayout(this.view);

				if ( PadCheckView.isRefreshPending(this.view) ) {
					PadCheckView.rebuildLayoutOf(this.view);
					PadCheckView.clearRefreshPending(this.view, false);
				}

				// Passing a collection to its own removeAll empties it; every list is cleared
				// before the counters and views are reset.
				PadCheckView.getAllItems(this.view).removeAll(PadCheckView.getAllItems(this.view));
				PadCheckView.getDangerItems(this.view).removeAll(PadCheckView.getDangerItems(this.view));
				PadCheckView.getOptimizeItems(this.view).removeAll(PadCheckView.getOptimizeItems(this.view));
                PadCheckView.getSavedItems(this.view).removeAll(PadCheckView.getSavedItems(this.view));
                // The virus result list may be null, unlike the lists above.
                if(PadCheckView.getVirusResults(this.view) != null) {
                    PadCheckView.getVirusResults(this.view).removeAll(PadCheckView.getVirusResults(this.view));
                }
				PadCheckView.resetScore(this.view,100);
                PadCheckView.getScoreText(this.view).setText("" + PadCheckView.getScore(this.view)); 
                PadCheckView.setProgressPercent(this.view, 0);
                PadCheckView.getProgressBar(this.view).setProgress(null, PadCheckView.getProgressPercent(this.view));
				PadCheckView.resetVirusResultCount(this.view, -1);
				PadCheckView.getCheckTitleBeforeLayout(this.view).setVisibility(View.GONE);
                PadCheckView.getScoresBody(this.view).setVisibility(View.VISIBLE);
				PadCheckView.getCheckDoneTips(this.view).setVisibility(View.GONE);
				PadCheckView.startCheck(this.view);
			}
		/* 立即检查 */
		} else if ( PadCheckView.isCancelling(this.view) ) {
			PadCheckView.showCancelDialog(this.view);
			/* 开始检查 */
		} else if ( PadCheckView.isOptimizeAvailable(this.view) ) {
			PadCheckView.oneKeyOptimize(this.view);
		}
	}
}
