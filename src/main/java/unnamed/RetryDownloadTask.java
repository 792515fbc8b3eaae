package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

/**
 * Runs the download off the UI thread and logs the return code. That same code is then handed to
 * handleStartResult.
 */
final class RetryDownloadTask
    implements Runnable
{

    RetryDownloadTask(InstallClickListener listener)
    {
        owner = listener;
    }

    @Override
    public final void run()
    {
        int retCode = SoftwareDetailView.getDownloadBinder(owner.view).startDownload(SoftwareDetailView.getAppInfo(owner.view));
        Logger.logInfo("SoftwareDetailActivity", "retCode: " + retCode);
        SoftwareDetailView.getDownloadBinder(owner.view).handleStartResult(SoftwareDetailView.getAppInfo(owner.view), retCode);
    }

    private InstallClickListener owner;
}
