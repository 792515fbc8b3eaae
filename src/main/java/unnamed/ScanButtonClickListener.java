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
		// While a scan runs, the click cancels or resets. Otherwise it starts the quick check or
		// the scan, whichever is enabled first.
		if ( PadCheckView.scanRunning(this.view) ) {
			if ( PadCheckView.allItems(this.view) ) {
				// While allItems holds, the click only shows a toast and changes no state.
				ToastHelper.showLongToast(PadCheckView.getContext(this.view), this.view.getResources().getString(R.string.scan_back_cancel));
			} else {
				if ( PadCheckView.isStopped(this.view) == false )
					PadCheckView.getPreviewLayout(this.view).setVisibility(View.VISIBLE);
				else
					PadCheckView.RefreshCallback(this.view);

				if ( PadCheckView.cancelRequested(this.view) ) {
					PadCheckView.optimizeItems(this.view);
					PadCheckView.setRefreshState(this.view, false);
				}

				// Passing a collection to its own removeAll empties it; every list is cleared
				// before the counters and views are reset.
				PadCheckView.saveItems(this.view).removeAll(PadCheckView.saveItems(this.view));
				PadCheckView.virusResults(this.view).removeAll(PadCheckView.virusResults(this.view));
				PadCheckView.checkItemCount(this.view).removeAll(PadCheckView.checkItemCount(this.view));
                PadCheckView.memoryTotalText(this.view).removeAll(PadCheckView.memoryTotalText(this.view));
                // optimizeItemList may be null, unlike the lists above.
                if(PadCheckView.optimizeItemList(this.view) != null) {
                    PadCheckView.optimizeItemList(this.view).removeAll(PadCheckView.optimizeItemList(this.view));
                }
				PadCheckView.setPadSpaceTotal(this.view,100);
                PadCheckView.padSpaceCurrentText(this.view).setText("" + PadCheckView.padSpaceTotalText(this.view)); 
                PadCheckView.setSdSpaceTotal(this.view, 0);
                PadCheckView.sdSpaceCurrentText(this.view).setProgress(null, PadCheckView.sdSpaceTotalText(this.view));
				PadCheckView.setSelectedIndex(this.view, -1);
				PadCheckView.cpuLayout(this.view).setVisibility(View.GONE);
                PadCheckView.cpuLabelText(this.view).setVisibility(View.VISIBLE);
				PadCheckView.checkSoonButton(this.view).setVisibility(View.GONE);
				PadCheckView.checkSoonBackButton(this.view);
			}
		/* 立即检查 */
		} else if ( PadCheckView.checkSoonEnabled(this.view) ) {
			PadCheckView.runCheckSoon(this.view);
			/* 开始检查 */
		} else if ( PadCheckView.isScanEnabled(this.view) ) {
			PadCheckView.itemScoreText(this.view);
		}
	}
}
