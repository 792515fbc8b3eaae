/*
 * Takes a second sample of /proc/stat half a second after the earlier one in lines. It turns each
 * old line and its new counterpart into a usage string through PadCheckView.computeCpuUsage. If a
 * callback is set, the finally block passes it the list however the try ends, holding only the
 * pairs computed before an interrupt or a short new sample.
 */
package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

import java.util.ArrayList;
import java.util.List;

public final class CpuStatTask implements Runnable
{
	private PadCheckView view;
	private List lines;
	private PadCheckView.CpuInfoCallback callback;

	public CpuStatTask(PadCheckView paramPadCheckView, List lines, PadCheckView.CpuInfoCallback paramCpuInfoCallback)
	{
		this.view = paramPadCheckView;
		this.lines = lines;
		this.callback = paramCpuInfoCallback;
	}

	@Override
	public final void run()
	{
		List<String> result = new ArrayList<String>();
		try
		{
			// The pause gives the counters time to move since the earlier sample.
			Thread.sleep(500L);
			StringBuilder output = new StringBuilder();
			ShellExecutor.runScript(PadCheckView.getContextForCpuTask(this.view), "cat /proc/stat", output, 3000L, false);
			String[] statLines = output.toString().split("\\n");
			List newLines = PadCheckView.filterCpuLinesOf(this.view, statLines);
			int count = this.lines.size();
			// Lines are paired by index, so line j of both samples must describe the same entry.
			for (int j = 0; j < count; j++)
			{
				String oldLine = (String)this.lines.get(j);
				String newLine = (String)newLines.get(j);
				String[] oldFields = oldLine.split("\\s+");
				String[] newFields = newLine.split("\\s+");
				result.add(PadCheckView.computeCpuUsage(this.view, oldFields, newFields));
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (this.callback != null)
				this.callback.onCpuLines(result);
		}
	}
}
