/*
 * Shows the virus scan result after the item list is rebuilt and rescored. When the count is zero,
 * it updates item view 19 with false and collapses the layout. Otherwise it writes the count into
 * the virus check text.
 */
package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class VirusResultTask implements Runnable
{
	private PadCheckView view;
	private int virusCount;

	public VirusResultTask(PadCheckView paramPadCheckView, int virusCount)
	{
		this.view = paramPadCheckView;
		this.virusCount = virusCount;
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
		// getScore is read after setScore, so the freshly computed score is stored as the last
		// score.
		PadCheckView.setLastScore(this.view, PadCheckView.getScore(this.view));
		PadCheckView.refreshLastCheckTips(this.view, true);
		// Only the zero case collapses the layout; with findings the layout is left as it is.
		if (this.virusCount == 0)
		{
			PadCheckView.updateItemViewOf(this.view, 19, false);
			PadCheckView.collapseLayout(this.view);
		}
		else
		{
			// Example: a virusCount of 2 fills the check_result_virus_software pattern with 2.
			String resultText = String.format(PadCheckView.getContextForVirusResult(this.view).getString(R.string.check_result_virus_software), new Object[] { Integer.valueOf(this.virusCount) });
			PadCheckView.getVirusCheckText(this.view).setText(resultText);
		}
	}
}
