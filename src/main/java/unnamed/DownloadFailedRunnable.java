/*
 * Runnable that shows the R.string.XIA_ZAI_SHI_BAI text as a toast through ToastHelper. It takes
 * the activity and resources from the SoftwareDetailView held by the given DownloadListener.
 */
package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class DownloadFailedRunnable implements Runnable {
  private SoftwareDetailView.DownloadListener holder;

  public DownloadFailedRunnable(SoftwareDetailView.DownloadListener downloadlistener)
  {
    holder = downloadlistener;
  }

  public final void run() {
    ToastHelper.showToast(holder.view.getActivity(), holder.view.getResources().getString(R.string.XIA_ZAI_SHI_BAI));
  }
}
