/*
 * Runs on the thread UpdateDownloadClickListener starts, so both binder calls block that thread
 * and not the UI; the binder and app info are fetched again from the listener's view for each
 * call.
 */
package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

final class UpdateDownloadRunnable implements Runnable {

  private UpdateDownloadClickListener clickListener;

  UpdateDownloadRunnable(UpdateDownloadClickListener listener) 
  {
    clickListener = listener;
  }

  public final void run() {
    int retCode = SoftwareDetailView.getDownloadBinder(clickListener.detailView).checkDownloadStatus(SoftwareDetailView.getAppInfo(clickListener.detailView));
    Logger.logInfo("SoftwareDetailActivity", "retCode: " + retCode);
    // The code from checkDownloadStatus is logged, then handed back to the binder with the same
    // app info.
    SoftwareDetailView.getDownloadBinder(clickListener.detailView).executeAction(SoftwareDetailView.getAppInfo(clickListener.detailView), retCode);
  }
}
