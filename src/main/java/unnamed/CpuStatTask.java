package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

import java.util.ArrayList;
import java.util.List;

public final class CpuStatTask implements Runnable
{
	private PadCheckView view;
	private List lines;
	private PadCheckView.CpuInfoCallback callback;

	public CpuStatTask(PadCheckView paramPadCheckView, List paramList, PadCheckView.CpuInfoCallback paramCpuInfoCallback)
	{
		this.view = paramPadCheckView;
		this.lines = paramList;
		this.callback = paramCpuInfoCallback;
	}

	@Override
	public final void run()
	{
		List<String> result = new ArrayList<String>();
		try
		{
			// The pause separates the earlier sample in lines from the new one read here. Usage is
			// computed from the pair.
			Thread.sleep(500L);
			StringBuilder localStringBuilder = new StringBuilder();
			String str1 = "cat /proc/stat";
			ShellExecutor.runScript(PadCheckView.contextOf(this.view), str1, localStringBuilder, 3000L, false);
			String str2 = localStringBuilder.toString();
			String[] arrayOfString = str2.split("\\n");
			List localList = PadCheckView.filterCpuLinesOf(this.view, arrayOfString);
			int i = this.lines.size();
			// Lines are paired by index. A new sample with fewer lines throws, which is caught
			// below.
			for (int j = 0; j < i; j++)
			{
				String str3 = (String)this.lines.get(j);
				String str4 = (String)localList.get(j);
				String[] arrayOfaStr1 = str3.split("\\s+");
				String[] arrayOfaStr2 = str4.split("\\s+");
				String str5 = PadCheckView.computeCpuUsage(this.view, arrayOfaStr1, arrayOfaStr2);
				result.add(str5);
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
			// The callback always receives the list. After an interruption or index error, that
			// list may be empty or partial.
			if (this.callback != null)
				this.callback.onCpuLines(result);
		}
	}
}
