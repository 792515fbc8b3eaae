package unnamed;

import com.tencent.tmsecure.entity.VirusScanResult;
import com.tencent.tmsecure.service.IVirusScanListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapts virus scan events to a CacheScanCallback. With a null callback, progress and finish are
 * dropped.
 */
final class ScanResultListener implements IVirusScanListener
{

    private CacheScanner.CacheScanCallback listener;

    ScanResultListener(CacheScanner.CacheScanCallback callback)
    {
        listener = callback;
    }

    @Override
    public boolean onContinueScan()
    {
        // Reads the shared static flag on each check, so setting it false anywhere ends the scan.
        return CacheScanner.continueScan;
    }


    @Override
    public void onFinishNativeScan(List<VirusScanResult> list)
    {
        if(listener != null)
        {
            // Only results with mState 1 are passed on. The list may be empty, and it still goes
            // to onFinish.
            List matched = new ArrayList();
            Iterator iterator = list.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                VirusScanResult scanResult = (VirusScanResult)iterator.next();
                if(scanResult.mState == 1)
                    matched.add(scanResult);
            } while(true);
            UpdateItem item = new UpdateItem();
            item.state = 0;
            item.data = matched;
            listener.onFinish(item);
        }
    }

    @Override
    public void onPauseScan(List<VirusScanResult> list)
    {
    }

    @Override
    public void onProgressChanged(int i)
    {
        UpdateItem item = new UpdateItem();
        item.state = 0;
        item.progress = i;
        // Carries the last name stored by onScanApp in a static field shared across scans.
        item.data = CacheScanner.currentApp;
        if(listener != null)
            listener.onProgress(item);
    }

    @Override
    public void onScanApp(String s)
    {
        CacheScanner.currentApp = s;
    }

    @Override
    public void onFinishCloudScan(List<VirusScanResult> list)
    {
    }

    @Override
    public void onScanEvent(int event)
    {
    }

    @Override
    public void onStartCloudScan()
    {
    }

    @Override
    public void onStartNativeScan()
    {
    }

}
