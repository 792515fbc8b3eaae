/*
 * Handles the detail page's update download button. It checks that external storage is mounted,
 * then copies the analysed file URL into the app info's description. The download goes to a new
 * thread running UpdateDownloadRunnable, which reaches the view through this listener. With
 * storage mounted but no analysis result, a click does nothing.
 */
package unnamed;

import android.os.Environment;
import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class UpdateDownloadClickListener implements View.OnClickListener {
  final SoftwareDetailView detailView;

  public UpdateDownloadClickListener(SoftwareDetailView detailView)
  {
    this.detailView = detailView;
  }

  @Override
  public final void onClick(View view) {
    // Without mounted external storage only a toast is shown and no download starts.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      // A card mounted read-only reports a different state, so it also ends here.
      ToastHelper.showToast(SoftwareDetailView.getHostContext(detailView), detailView.getResources().getString(R.string.QING_CHA_RU_SD_QIA));
    } else if (SoftwareDetailView.getAnalyseEntity(detailView) != null) {
      // The file URL is copied from the analysis result before the download thread reads the app
      // info.
      SoftwareDetailView.getAppInfo(detailView).setDescription(SoftwareDetailView.getAnalyseEntity(detailView).softInfo.getFileurl());

      // The download is started off the click thread.
      new Thread(new UpdateDownloadRunnable(UpdateDownloadClickListener.this)).start();
    }
  }
}
