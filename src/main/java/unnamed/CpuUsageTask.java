/*
 * Rebuilds the CPU usage row on the view reached through the callback's memoryInfoTask. Each usage
 * string becomes a percent view of equal weight. The label shows one less than the entry count,
 * matching the skipped first entry.
 */
package unnamed;

import android.widget.LinearLayout;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

import java.util.List;

public final class CpuUsageTask implements Runnable
{
	private PadCheckView.CpuInfoCallback holder;
	private List cpuLines;

	public CpuUsageTask(PadCheckView.CpuInfoCallback paramCpuInfoCallback, List cpuLines)
	{
		this.holder = paramCpuInfoCallback;
		this.cpuLines = cpuLines;
	}

	@Override
	public final void run()
	{
		PadCheckView.getCpuLayout(this.holder.memoryInfoTask.view).removeAllViews();
		String cpuUsedLabel = PadCheckView.getContextForCpu(this.holder.memoryInfoTask.view).getString(R.string.cpu_used);
		int i = 0;
		for (String line : (List<String>)this.cpuLines)
		{
			// WRAP_CONTENT with weight 1 lets the views share the row's width evenly.
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			localLayoutParams.weight = 1.0F;
			// with two lines or fewer only the first one is shown; otherwise the first line is skipped
			if (this.cpuLines.size() <= 2)
			{
				PadCheckView.getCpuLayout(this.holder.memoryInfoTask.view).addView(PadCheckView.createPercentView(this.holder.memoryInfoTask.view, (String)this.cpuLines.get(0)), localLayoutParams);
				break;
			}
			if (i != 0)
				PadCheckView.getCpuLayout(this.holder.memoryInfoTask.view).addView(PadCheckView.createPercentView(this.holder.memoryInfoTask.view, line), localLayoutParams);
			++i;
		}
		// Example: five entries give four views and a count of 4; two entries show only the first
		// and a count of 1; an empty list adds no views and shows -1.
		PadCheckView.getCpuLabelText(this.holder.memoryInfoTask.view).setText(cpuUsedLabel + "(" + (-1 + this.cpuLines.size()) + PadCheckView.getContextForCpuLabel(this.holder.memoryInfoTask.view).getString(R.string.he) + ")");
	}
}
