package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

final class DownloadRunnable3 implements Runnable {

  private DownloadClickListener2 clickListener;

  DownloadRunnable3(DownloadClickListener2 listener) 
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
