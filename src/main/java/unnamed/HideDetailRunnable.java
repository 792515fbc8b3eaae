package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class HideDetailRunnable implements Runnable {
  private SoftwareDetailView.DownloadListener holder;

  public HideDetailRunnable(SoftwareDetailView.DownloadListener downloadlistener)
  {
    holder = downloadlistener;
  }

  public final void run() {
    // Sets the status layout to View.GONE (8) without stopping the progress indicator.
    SoftwareDetailView.getStatusLayout(holder.view).setVisibility(8);
  }
}
