package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class TaskResultTask implements Runnable
{
	private PadCheckView view;
	private int scanned;
	private int total;

	public TaskResultTask(PadCheckView paramPadCheckView, int paramInt1, int paramInt2)
	{
		this.view = paramPadCheckView;
		this.scanned = paramInt1;
		this.total = paramInt2;
	}

	@Override
	public final void run()
	{
		// The result list is cleared and rebuilt in the same fixed order as the other result tasks
		// before it is refreshed and scored.
		PadCheckView.getResultItems(this.view).removeAll(PadCheckView.getResultItems(this.view));
		PadCheckView.getResultItems(this.view).addAll(PadCheckView.getFirstItemGroup(this.view));
		PadCheckView.getResultItems(this.view).addAll(PadCheckView.getUpdateItems(this.view));
		PadCheckView.getResultItems(this.view).addAll(PadCheckView.getLastItemGroup(this.view));
		PadCheckView.refreshResultList(this.view);
		this.view.setScore();
		PadCheckView.setRubbishTextView(this.view, PadCheckView.getRubbishSummary(this.view));
		PadCheckView.setResultReady(this.view, true);
		// A scanned count of zero marks item 22 false, but it does not report the part done by
		// itself.
		if (this.scanned == 0)
		{
			PadCheckView.updateCheckItem(this.view, 22, false);
		}
		else
		{
			String str = String.format(PadCheckView.getTaskResultTextContext(this.view).getString(R.string.check_result_task), new Object[] { Integer.valueOf(this.scanned), Integer.valueOf(this.total) }) + "%";
			PadCheckView.getTaskResultView(this.view).setText(str);
		}
		// The part is reported done only while the static scanRunning flag is set. Clearing the
		// flag keeps it from being reported twice.
		if (PadCheckView.scanRunning)
		{
			PadCheckView.onCheckPartDone(this.view);
			PadCheckView.scanRunning = false;
		}
	}
}
