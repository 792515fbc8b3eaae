/*
 * Start-up button handler. It runs StartUpRunnable on a new thread, so the software manager's
 * startUpApp call happens off the UI thread.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class StartUpClickListener
    implements View.OnClickListener
{

    public StartUpClickListener(SoftwareDetailView softwareDetailView)
    {
        view = softwareDetailView;
    }

    @Override
    public final void onClick(View v)
    {
        new Thread(new StartUpRunnable(this)).start();
    }

    final SoftwareDetailView view;
}
