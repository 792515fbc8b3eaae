/*
 * Turns virus-scan engine events into CleanCallback items. onScanApp writes the app being scanned
 * into the shared static CleanManager.currentApp, and each progress item carries that name.
 * onContinueScan returns the static CleanManager.scanning, so setting it false asks the engine to
 * stop. Only the native-scan finish produces a result. Pause, cloud and other events are ignored.
 */
package unnamed;

import com.tencent.tmsecure.entity.VirusScanResult;
import com.tencent.tmsecure.service.IVirusScanListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapts virus scan events to a CleanCallback. With a null callback, progress and finish are
 * dropped.
 */
final class ScanResultListener implements IVirusScanListener
{

    private CleanManager.CleanCallback listener;

    ScanResultListener(CleanManager.CleanCallback callback)
    {
        listener = callback;
    }

    @Override
    public boolean onContinueScan()
    {
        return CleanManager.scanning;
    }


    @Override
    public void onFinishNativeScan(List<VirusScanResult> list)
    {
        if(listener != null)
        {
            List matched = new ArrayList();
            Iterator iterator = list.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                VirusScanResult scanResult = (VirusScanResult)iterator.next();
                // Only results with mState equal to 1 are passed on. If none match, onFinish still
                // runs with an empty list.
                if(scanResult.mState == 1)
                    matched.add(scanResult);
            } while(true);
            UpdateItem item = new UpdateItem();
            item.type = 0;
            item.data = matched;
            listener.onFinish(item);
        }
    }

    @Override
    public void onPauseScan(List<VirusScanResult> list)
    {
    }

    @Override
    public void onProgressChanged(int progress)
    {
        // The item is built even when there is no listener; type 0 and the percentage go in extra,
        // and the app name goes in data.
        UpdateItem item = new UpdateItem();
        item.type = 0;
        item.extra = progress;
        item.data = CleanManager.currentApp;
        if(listener != null)
            listener.onProgress(item);
    }

    @Override
    public void onScanApp(String appName)
    {
        CleanManager.currentApp = appName;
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
