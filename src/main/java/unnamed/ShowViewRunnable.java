/*
 * Runnable that makes the status layout of the DownloadListener's SoftwareDetailView visible when
 * run. It pairs with the hide runnables that set that layout to GONE.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class ShowViewRunnable implements Runnable {
  private SoftwareDetailView.DownloadListener holder;

  public ShowViewRunnable(SoftwareDetailView.DownloadListener downloadlistener)
  {
    holder = downloadlistener;
  }

  public final void run() {
    // The progress indicator is left as it is.
    SoftwareDetailView.getStatusLayout(holder.view).setVisibility(View.VISIBLE);
  }
}
