/*
 * Shows the process scan result. It rebuilds all items from saved, optimize and danger items in
 * that order, rescores, and refreshes the tips. It then updates item view 22 when the count is
 * zero, or writes the count text.
 */
package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class TaskResultTask implements Runnable
{
	private PadCheckView view;
	private int scanned;
	private int total;

	public TaskResultTask(PadCheckView paramPadCheckView, int scanned, int total)
	{
		this.view = paramPadCheckView;
		this.scanned = scanned;
		this.total = total;
	}

	@Override
	public final void run()
	{
		PadCheckView.getAllItems(this.view).removeAll(PadCheckView.getAllItems(this.view));
		PadCheckView.getAllItems(this.view).addAll(PadCheckView.getSavedItems(this.view));
		PadCheckView.getAllItems(this.view).addAll(PadCheckView.getOptimizeItems(this.view));
		PadCheckView.getAllItems(this.view).addAll(PadCheckView.getDangerItems(this.view));
		PadCheckView.updateCheckTipsOf(this.view);
		this.view.setScore();
		PadCheckView.setLastScore(this.view, PadCheckView.getScore(this.view));
		PadCheckView.refreshLastCheckTips(this.view, true);
		if (this.scanned == 0)
		{
			PadCheckView.updateItemViewOf(this.view, 22, false);
		}
		else
		{
			// Example: scanned 3 and total 12 fill check_result_task with 3 and 12, then a percent
			// sign is appended.
			String resultText = String.format(PadCheckView.getContextForProcessResult(this.view).getString(R.string.check_result_task), new Object[] { Integer.valueOf(this.scanned), Integer.valueOf(this.total) }) + "%";
			PadCheckView.getCheckBackrunningAppText(this.view).setText(resultText);
		}
		// scanRunning is static and shared, and it is reset right after use, so the collapse runs
		// only once until it is set again.
		if (PadCheckView.scanRunning)
		{
			PadCheckView.collapseLayout(this.view);
			PadCheckView.scanRunning = false;
		}
	}
}
