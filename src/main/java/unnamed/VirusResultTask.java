package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class VirusResultTask implements Runnable
{
	private PadCheckView view;
	private int virusCount;

	public VirusResultTask(PadCheckView paramPadCheckView, int paramInt)
	{
		this.view = paramPadCheckView;
		this.virusCount = paramInt;
	}

	@Override
	public final void run()
	{
		// The result list is cleared and rebuilt in a fixed order: first group, update items, last
		// group. Only then is it refreshed and scored.
		PadCheckView.getResultItems(this.view).removeAll(PadCheckView.getResultItems(this.view));
		PadCheckView.getResultItems(this.view).addAll(PadCheckView.getFirstItemGroup(this.view));
		PadCheckView.getResultItems(this.view).addAll(PadCheckView.getUpdateItems(this.view));
		PadCheckView.getResultItems(this.view).addAll(PadCheckView.getLastItemGroup(this.view));
		PadCheckView.refreshResultList(this.view);
		this.view.setScore();
		PadCheckView.setRubbishTextView(this.view, PadCheckView.getRubbishSummary(this.view));
		PadCheckView.setResultReady(this.view, true);
		// Only a zero count marks item 19 false and reports this part done here. A nonzero count
		// sets the result text instead.
		if (this.virusCount == 0)
		{
			PadCheckView.updateCheckItem(this.view, 19, false);
			PadCheckView.onCheckPartDone(this.view);
		}
		else
		{
			String str = String.format(PadCheckView.getVirusResultTextContext(this.view).getString(R.string.check_result_virus_software), new Object[] { Integer.valueOf(this.virusCount) });
			PadCheckView.getVirusResultView(this.view).setText(str);
		}
	}
}
