package unnamed;

import android.os.Environment;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class StorageInfoThread extends Thread
{
	final PadCheckView view;

	public StorageInfoThread(PadCheckView paramPadCheckView)
	{
		this.view = paramPadCheckView;
	}

	@Override
	public final void run()
	{
		PadCheckView.markAlive(this.view, true);
		// Removing before posting keeps this call to at most one pending memory refresh.
		PadCheckView.getBackgroundHandler(this.view).removeCallbacks(PadCheckView.getMidnightThread(this.view));
		PadCheckView.getBackgroundHandler(this.view).post(PadCheckView.getMidnightThread(this.view));
		TimeSpan localTimeSpan1 = new TimeSpan();
		DeviceInfoHelper.fillStorageStats(Environment.getDataDirectory(), localTimeSpan1);
		// endTime carries the total size and startTime the free size. Both are formatted that way
		// below.
		long l1 = localTimeSpan1.endTime;
		String str2 = String.format(PadCheckView.contextOf(this.view).getResources().getString(R.string.total_memory), new Object[] { FormatUtil.formatSize(l1) });
		long l2 = localTimeSpan1.startTime;
		String str3 = FormatUtil.formatSize(l2);
		TimeSpan localTimeSpan2 = new TimeSpan();
		// Without mounted external storage, both values are zero, so the row shows zero sizes.
		if (Environment.getExternalStorageState().equals("mounted"))
		{
			DeviceInfoHelper.fillStorageStats(Environment.getExternalStorageDirectory(), localTimeSpan2);
		}
		else
		{
			localTimeSpan2.startTime = 0L;
			localTimeSpan2.endTime = 0L;
		}
		long l3 = localTimeSpan2.endTime;
		String str5 = String.format(PadCheckView.contextOf(this.view).getResources().getString(R.string.total_memory), new Object[] { FormatUtil.formatSize(l3) });
		long l4 = localTimeSpan2.startTime;
		String str6 = FormatUtil.formatSize(l4);
		// The computed strings are handed to the UI thread, which updates the views.
		this.view.getActivity().runOnUiThread(new StorageInfoUpdateTask(this, str3, str2, str6, str5));
	}
}
