/*
 * Runnable that, when run, sets the status layout of the SoftwareDetailView reached through the
 * given DownloadListener to View.GONE. The layout is looked up at run time, not at construction.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class HideDetailRunnable implements Runnable {
  private SoftwareDetailView.DownloadListener holder;

  public HideDetailRunnable(SoftwareDetailView.DownloadListener downloadlistener)
  {
    holder = downloadlistener;
  }

  public final void run() {
    // Hides the status layout without stopping the progress indicator.
    SoftwareDetailView.getStatusLayout(holder.view).setVisibility(View.GONE);
  }
}
