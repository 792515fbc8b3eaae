/*
 * Runnable that looks up the status layout of the DownloadListener's SoftwareDetailView only when
 * run and hides it with View.GONE. The lookup therefore reflects the view's state at that moment.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class HideLoadingRunnable implements Runnable {

  private SoftwareDetailView.DownloadListener  holder;

  public HideLoadingRunnable(SoftwareDetailView.DownloadListener downloadlistener)
    {
        holder = downloadlistener;
    }

    public final void run()
    {
        // Unlike HideProgressRunnable, the progress indicator is not stopped.
        SoftwareDetailView.getStatusLayout(holder.view).setVisibility(View.GONE);
    }
}
