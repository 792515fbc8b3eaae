/*
 * Worker-thread body for StartUpClickListener. It asks the software manager to start the app named
 * by the current package name.
 */
package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

final class StartUpRunnable
    implements Runnable
{

    StartUpRunnable(StartUpClickListener listener)
    {
        owner = listener;
    }

    @Override
    public final void run()
    {
        SoftwareDetailView.getSoftwareManager(owner.view).startUpApp(SoftwareDetailView.getAppInfo(owner.view).getPkgName());
    }

    private StartUpClickListener owner;
}
