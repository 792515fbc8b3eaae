/*
 * Worker-thread body for PauseClickListener. It calls removeTask for the current package, whereas
 * CancelTaskRunnable calls deleteTask.
 */
package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

final class PauseRunnable
    implements Runnable
{

    PauseRunnable(PauseClickListener listener)
    {
        owner = listener;
    }

    @Override
    public final void run()
    {
        SoftwareDetailView.getDownloadBinder(owner.view).removeTask(SoftwareDetailView.getAppInfo(owner.view).getPkgName());
    }

    private PauseClickListener owner;
}
