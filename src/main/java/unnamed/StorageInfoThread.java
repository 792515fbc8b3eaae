/*
 * Background thread that measures internal data storage and external storage, formats each as free
 * and total text, and posts the four strings to the UI thread through StorageInfoUpdateTask.
 * Before measuring, it marks the view alive and reposts the midnight runnable to the background
 * handler.
 */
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
		// Removing before posting means repeated runs leave only one pending copy of this
		// runnable.
		PadCheckView.getBackgroundHandler(this.view).removeCallbacks(PadCheckView.getMidnightThread(this.view));
		PadCheckView.getBackgroundHandler(this.view).post(PadCheckView.getMidnightThread(this.view));
		// endTime is read as the total size and startTime as the free size when formatting.
		TimeSpan dataStats = new TimeSpan();
		DeviceInfoHelper.fillStorageStats(Environment.getDataDirectory(), dataStats);
		String dataTotalText = String.format(PadCheckView.getContextForPadSpace(this.view).getResources().getString(R.string.total_memory), new Object[] { FormatUtil.formatSize(dataStats.endTime) });
		String dataFreeText = FormatUtil.formatSize(dataStats.startTime);
		TimeSpan externalStats = new TimeSpan();
		// When external storage is not mounted, both sizes are set to zero before formatting.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			DeviceInfoHelper.fillStorageStats(Environment.getExternalStorageDirectory(), externalStats);
		}
		else
		{
			externalStats.startTime = 0L;
			externalStats.endTime = 0L;
		}
		String externalTotalText = String.format(PadCheckView.getContextForSdSpace(this.view).getResources().getString(R.string.total_memory), new Object[] { FormatUtil.formatSize(externalStats.endTime) });
		String externalFreeText = FormatUtil.formatSize(externalStats.startTime);
		// Text views are touched only on the UI thread, so the results go through runOnUiThread.
		this.view.getActivity().runOnUiThread(new StorageInfoUpdateTask(this, dataFreeText, dataTotalText, externalFreeText, externalTotalText));
	}
}
