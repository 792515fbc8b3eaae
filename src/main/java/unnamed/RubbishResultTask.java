/*
 * Shows the rubbish scan result after the item list is rebuilt, rescored and the tips refreshed.
 * When the size is zero, it updates item view 23 with false and collapses the layout. Otherwise it
 * writes the formatted size into the rubbish file text.
 */
package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class RubbishResultTask implements Runnable
{
	private PadCheckView view;
	private long rubbishSize;

	public RubbishResultTask(PadCheckView paramPadCheckView, long rubbishSize)
	{
		this.view = paramPadCheckView;
		this.rubbishSize = rubbishSize;
	}

	@Override
	public final void run()
	{
		// The result list is cleared and rebuilt in a fixed order: saved, optimize, then danger
		// items. Only then is it refreshed and scored.
		PadCheckView.getAllItems(this.view).removeAll(PadCheckView.getAllItems(this.view));
		PadCheckView.getAllItems(this.view).addAll(PadCheckView.getSavedItems(this.view));
		PadCheckView.getAllItems(this.view).addAll(PadCheckView.getOptimizeItems(this.view));
		PadCheckView.getAllItems(this.view).addAll(PadCheckView.getDangerItems(this.view));
		PadCheckView.updateCheckTipsOf(this.view);
		this.view.setScore();
		// getScore is read after setScore, so the new score is stored as the last score.
		PadCheckView.setLastScore(this.view, PadCheckView.getScore(this.view));
		PadCheckView.refreshLastCheckTips(this.view, true);
		if (this.rubbishSize == 0L)
		{
			PadCheckView.updateItemViewOf(this.view, 23, false);
			PadCheckView.collapseLayout(this.view);
		}
		else
		{
			// The byte count goes through FormatUtil.formatSize and then into the
			// check_result_rubbish_file pattern.
			String resultText = String.format(PadCheckView.getContextForTaskResult(this.view).getString(R.string.check_result_rubbish_file), new Object[] { FormatUtil.formatSize(this.rubbishSize) });
			PadCheckView.getCheckRubishFileText(this.view).setText(resultText);
		}
	}
}
