/*
 * Listener that VirusScanTask passes to VirusManager.nativeScan. The VirusScanTask argument is not
 * stored, and every event is ignored except onContinueScan, which returns true.
 */
package unnamed;

import com.tencent.tmsecure.entity.VirusScanResult;
import com.tencent.tmsecure.service.IVirusScanListener;

import java.util.List;

final class VirusScanCallback
    implements IVirusScanListener
{

    VirusScanCallback(VirusScanTask task)
    {
    }

    /**
     * Returns true on each call. VirusScanTask reads scan results from the list it passed to
     * nativeScan, not from these callbacks.
     */
    @Override
    public final boolean onContinueScan()
    {
        return true;
    }

    @Override
    public final void onFinishCloudScan(List<VirusScanResult> list)
    {
    }

    @Override
    public final void onFinishNativeScan(List<VirusScanResult> list)
    {
    }

    @Override
    public final void onPauseScan(List<VirusScanResult> list)
    {
    }

    @Override
    public final void onProgressChanged(int progress)
    {
    }

    @Override
    public final void onScanApp(String appName)
    {
    }

    @Override
    public final void onScanEvent(int event)
    {
    }

    @Override
    public final void onStartCloudScan()
    {
    }

    @Override
    public final void onStartNativeScan()
    {
    }
}
