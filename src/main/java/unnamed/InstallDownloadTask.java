/*
 * Runnable started by InstallClickListener. It reads the detail view's download binder and app
 * info through SoftwareDetailView's static accessors, asks the binder for the app's download
 * status, and passes that status straight back to executeAction, so the action taken depends on
 * the state just checked.
 */
package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

/**
 * Runs the download off the UI thread and logs the return code. That same code is then handed to
 * executeAction.
 */
final class InstallDownloadTask
    implements Runnable
{

    InstallDownloadTask(InstallClickListener listener)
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

    private InstallClickListener owner;
}
