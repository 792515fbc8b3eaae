/*
 * Runs on the worker thread started by CancelConfirmListener. It asks the detail view's download
 * binder to delete the task keyed by the current app's package name.
 */
package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

final class CancelTaskRunnable
    implements Runnable
{

    CancelTaskRunnable(CancelConfirmListener listener)
    {
        owner = listener;
    }

    @Override
    public final void run()
    {
        SoftwareDetailView.getDownloadBinder(owner.owner.view).deleteTask(SoftwareDetailView.getAppInfo(owner.owner.view).getPkgName());
    }

    private CancelConfirmListener owner;
}
