/*
 * Fills the memory row with free and total memory from the optimize manager. It then starts CPU
 * sampling with a callback that holds this task.
 */
package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class MemoryInfoTask implements Runnable
{
	/**
	 * Public and final because CpuUsageTask reaches the view through the callback's
	 * memoryInfoTask.view.
	 */
	public final PadCheckView view;

	public MemoryInfoTask(PadCheckView paramPadCheckView)
	{
		this.view = paramPadCheckView;
	}

	@Override
	public final void run()
	{
		// memory values are shifted from KB to bytes before formatting
		String totalText = String.format(PadCheckView.getContextForMemory(this.view).getResources().getString(R.string.total_memory), new Object[] { FormatUtil.formatSize(PadCheckView.getOptimizeManager(this.view).getTotalMemery() << 10) });
		// Example: 2048 KB << 10 gives 2,097,152 bytes before formatting.
		String freeText = FormatUtil.formatSize(PadCheckView.getOptimizeManager(this.view).getFreeMemery() << 10);
		PadCheckView.setSizeText(this.view, freeText, PadCheckView.getMemoryCurrentText(this.view), PadCheckView.getMemoryTotalText(this.view), totalText);
		PadCheckView.loadCpuStats(this.view, new PadCheckView.CpuInfoCallback(this));
	}
}
