package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class HideLoadingRunnable implements Runnable {

  private SoftwareDetailView.DownloadListener  holder;

  public HideLoadingRunnable(SoftwareDetailView.DownloadListener downloadlistener)
    {
        holder = downloadlistener;
    }

    public final void run()
    {
        // 8 is View.GONE; unlike HideProgressRunnable, the progress indicator is not stopped.
        SoftwareDetailView.getStatusLayout(holder.view).setVisibility(8);
    }
}
