package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class RubbishResultTask implements Runnable
{
	private PadCheckView view;
	private long rubbishSize;

	public RubbishResultTask(PadCheckView paramPadCheckView, long paramLong)
	{
		this.view = paramPadCheckView;
		this.rubbishSize = paramLong;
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
		// A zero size marks check item 23 false and reports this part done. A nonzero size only
		// sets the result text.
		if (this.rubbishSize == 0L)
		{
			PadCheckView.updateCheckItem(this.view, 23, false);
			PadCheckView.onCheckPartDone(this.view);
		}
		else
		{
			String str = String.format(PadCheckView.getRubbishResultTextContext(this.view).getString(R.string.check_result_rubbish_file), new Object[] { FormatUtil.formatSize(this.rubbishSize) });
			PadCheckView.getRubbishResultView(this.view).setText(str);
		}
	}
}
