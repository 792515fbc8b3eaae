/*
 * Handles a broadcast by matching its data string against the package at the top of the view's
 * uninstall stack. On a match, that entry is popped and marked handled with a success result. It
 * is then moved from the wait and batch lists into the handled list, and the cured and waiting
 * counts are adjusted. Finally the views are refreshed, and any clear-data listener receives the
 * remaining wait list.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqpadsecure.view.ScanResultView;
import com.tencent.tmsecure.entity.VirusScanResult;

public final class VirusScanRemovalReceiver extends BroadcastReceiver {

	private ScanResultView view;
	
	public VirusScanRemovalReceiver(ScanResultView view) {
		this.view = view;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {

		// Only the top entry is checked; with an empty stack the broadcast is ignored.
		if(ScanResultView.getUninstallStack(view).size() > 0) {

			VirusScanResult virusScanResult = (VirusScanResult) ScanResultView.getUninstallStack(view).peek();
			// Match is by the package name after the data string's scheme. An intent for any other
			// package leaves the stack and lists unchanged.
			if (intent.getDataString().endsWith(":" + virusScanResult.mPkgName)) {
				ScanResultView.getUninstallStack(view).pop();
				virusScanResult.mHandled = true;
				virusScanResult.mHandleResult = true;
				
				ScanResultView.markAwaitingResult(view, true);
				ScanResultView.incrementCuredCount(view);
				ScanResultView.decrementWaitingCount(view);
				
				ScanResultView.getWaitList(view).remove(virusScanResult);
				ScanResultView.getHandledList(view).add(virusScanResult);
				ScanResultView.getBatchList(view).remove(virusScanResult);
				
				ScanResultView.refreshViews(view);
				
				if(ScanResultView.getClearDataListener(view) != null)
					ScanResultView.getClearDataListener(view).onClearData(ScanResultView.getWaitList(view));
			}
		}
	}
}
