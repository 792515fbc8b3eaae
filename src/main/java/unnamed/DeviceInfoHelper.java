/*
 * Gives device facts: which mobile network the SIM is on, and free and total bytes on a file's
 * volume. Instances also act as a CleanCallback posting to the PadCheckView under code 2.
 */
package unnamed;

import android.content.Context;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.tencent.qqpadsecure.view.PadCheckView;

import java.io.File;

public class DeviceInfoHelper implements CleanManager.CleanCallback {

    private PadCheckView view;

    public DeviceInfoHelper(PadCheckView view)
    {
        this.view = view;
    }

    public DeviceInfoHelper()
    {
    }
	
	/**
	 * Returns -2 when there is no SIM or the operator string is empty. Returns 0, 1 or 2 for the
	 * listed MCC+MNC strings from getNetworkOperator, and -1 for any other non-empty operator.
	 */
	static public int getOperatorType(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		boolean hasSim = (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) ? false : true;
		if(!hasSim)
		{
			return -2;
		}
		
		int retValue = -1;
		String operator = telephonyManager.getNetworkOperator();
		if(operator.equals("46000") || operator.equals("46002") || operator.equals("46007"))
		{
			retValue = 0;
		}
		else if(operator.equals("46001"))
		{
			retValue = 1;
		}
		else if(operator.equals("46003"))
		{
			retValue = 2;
		}
		else
		{
			// An empty operator, such as when no network is registered, is reported the same as
			// having no SIM.
			if(operator.equals(""))
				retValue = -2;
		}
		
		return retValue;
	}
	
	
    /**
     * Fills both fields in bytes: startTime gets the free size, endTime the total. blockSize is a long, so the products can't overflow int: 4096 ×
     * 1,000,000 blocks is 4,096,000,000.
     */
    public static void fillStorageStats(File file, TimeSpan diskUsageInfo)
    {
        StatFs statfs = new StatFs(file.getPath());
        long blockSize = statfs.getBlockSize();
        diskUsageInfo.startTime = blockSize * statfs.getAvailableBlocks();
        diskUsageInfo.endTime = blockSize * statfs.getBlockCount();
    }
	
	/**
	 * Code 2 is the category these three posts carry.
	 */
	@Override
	public final void onStart(UpdateItem item) {
		PadCheckView.postMessageArg3(this.view, 2, item);
	}
	
	@Override
	public final void onProgress(UpdateItem item) {
		PadCheckView.postMessageArg1(this.view, 2, item);
	}
	
	@Override
	public final void onFinish(UpdateItem item) {
		PadCheckView.postMessageArg2(this.view, 2, item);
	}
}
