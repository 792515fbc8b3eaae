package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class ShowProgressRunnable implements Runnable {
  private SoftwareDetailView.DownloadListener holder;

  public ShowProgressRunnable(SoftwareDetailView.DownloadListener downloadlistener)
  {
    holder = downloadlistener;
  }

  public final void run() {
    // The progress indicator starts before the status layout is shown; 0 is View.VISIBLE.
    SoftwareDetailView.getDownloadProgress(holder.view).startAnimation();
    SoftwareDetailView.getStatusLayout(holder.view).setVisibility(0);
  }
}
