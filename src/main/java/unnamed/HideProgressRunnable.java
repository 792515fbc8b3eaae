package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class HideProgressRunnable implements Runnable {
  private SoftwareDetailView.DownloadListener holder;

  public HideProgressRunnable(SoftwareDetailView.DownloadListener downloadlistener)
  {
    holder = downloadlistener;
  }

  public final void run() {
    // Stops the progress indicator before hiding the status layout (8 is View.GONE).
    SoftwareDetailView.getDownloadProgress(holder.view).stopAnimation();
    SoftwareDetailView.getStatusLayout(holder.view).setVisibility(8);
  }
}
