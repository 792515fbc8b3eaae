/*
 * Runnable that, when run, starts the download progress animation of the DownloadListener's
 * SoftwareDetailView and makes its status layout visible. HideProgressRunnable reverses both
 * steps.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class ShowProgressRunnable implements Runnable {
  private SoftwareDetailView.DownloadListener holder;

  public ShowProgressRunnable(SoftwareDetailView.DownloadListener downloadlistener)
  {
    holder = downloadlistener;
  }

  public final void run() {
    // The progress indicator starts before the status layout is shown.
    SoftwareDetailView.getDownloadProgress(holder.view).startAnimation();
    SoftwareDetailView.getStatusLayout(holder.view).setVisibility(View.VISIBLE);
  }
}
