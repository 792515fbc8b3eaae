/*
 * Runnable that, when run, ends the download progress animation and collapses the status layout of
 * the given listener's SoftwareDetailView. It undoes both steps that ShowProgressRunnable
 * performs.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class HideProgressRunnable implements Runnable {
  private SoftwareDetailView.DownloadListener holder;

  public HideProgressRunnable(SoftwareDetailView.DownloadListener downloadlistener)
  {
    holder = downloadlistener;
  }

  public final void run() {
    // Stops the progress indicator before hiding the status layout.
    SoftwareDetailView.getDownloadProgress(holder.view).stopAnimation();
    SoftwareDetailView.getStatusLayout(holder.view).setVisibility(View.GONE);
  }
}
