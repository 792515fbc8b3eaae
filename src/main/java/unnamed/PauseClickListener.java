/*
 * Pause button handler. It logs the click, then starts a thread running PauseRunnable, so the
 * download binder's removeTask call stays off the UI thread.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class PauseClickListener
    implements View.OnClickListener
{

    public PauseClickListener(SoftwareDetailView softwareDetailView)
    {
        view = softwareDetailView;
    }

    @Override
    public final void onClick(View v)
    {
        Logger.logInfo("SoftwareDetailActivity", "pause");
        new Thread(new PauseRunnable(this)).start();
    }

    final SoftwareDetailView view;
}
