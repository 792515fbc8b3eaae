package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

/**
 * Starts the download off the UI thread and logs the return code. That same code is then handed to
 * executeAction.
 */
final class RetryDownloadRunnable
    implements Runnable
{

    RetryDownloadRunnable(RetryDownloadClickListener listener)
    {
        owner = listener;
    }

    @Override
    public final void run()
    {
        int retCode = SoftwareDetailView.getDownloadBinder(owner.view).checkDownloadStatus(SoftwareDetailView.getAppInfo(owner.view));
        Logger.logInfo("SoftwareDetailActivity", "retCode: " + retCode);
        SoftwareDetailView.getDownloadBinder(owner.view).executeAction(SoftwareDetailView.getAppInfo(owner.view), retCode);
    }

    private RetryDownloadClickListener owner;
}
