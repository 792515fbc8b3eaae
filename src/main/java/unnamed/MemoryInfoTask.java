package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class MemoryInfoTask implements Runnable
{
	public final PadCheckView view;

	public MemoryInfoTask(PadCheckView paramPadCheckView)
	{
		this.view = paramPadCheckView;
	}

	@Override
	public final void run()
	{
		// memory values are shifted from KB to bytes before formatting
		String str1 = String.format(PadCheckView.contextOf(this.view).getResources().getString(R.string.total_memory), new Object[] { FormatUtil.formatSize(PadCheckView.getOptimizeManager(this.view).getTotalMemery() << 10) });
		// Free memory is shifted the same way; for example, 2048 becomes 2097152.
		String str2 = FormatUtil.formatSize(PadCheckView.getOptimizeManager(this.view).getFreeMemery() << 10);
		PadCheckView.setSizeText(this.view, str2, PadCheckView.getMemoryCurrentText(this.view), PadCheckView.getMemoryTotalText(this.view), str1);
		// CPU info is loaded only after the memory usage is shown.
		PadCheckView.loadCpuStats(this.view, new PadCheckView.CpuInfoCallback(this));
	}
}
