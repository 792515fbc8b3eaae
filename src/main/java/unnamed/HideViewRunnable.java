/*
 * Runnable that hides the status layout of the SoftwareDetailView reached through the given
 * DownloadListener. The view is resolved each time run() executes.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class HideViewRunnable implements Runnable {

  private SoftwareDetailView.DownloadListener holder;

  public HideViewRunnable(SoftwareDetailView.DownloadListener downloadlistener) 
  {
    holder = downloadlistener;
  }

  public final void run() {
    // With GONE the status layout takes no space.
    SoftwareDetailView.getStatusLayout(holder.view).setVisibility(View.GONE);
  }
}
