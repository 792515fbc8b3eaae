/*
 * Retry button handler. It needs mounted external storage and an existing analyse entity. It
 * stores the entity's file URL in the app info's description, then runs RetryDownloadRunnable on a
 * new thread.
 */
package unnamed;

import android.os.Environment;
import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class RetryDownloadClickListener
    implements View.OnClickListener
{

    public RetryDownloadClickListener(SoftwareDetailView softwareDetailView)
    {
        view = softwareDetailView;
    }

    @Override
    public final void onClick(View v)
    {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            ToastUtil.showToast(SoftwareDetailView.getHostContext(view), view.getResources().getString(R.string.QING_CHA_RU_SD_QIA));
        } else if (SoftwareDetailView.getAnalyseEntity(view) != null)
        {
            // This is reached only when an analyse entity exists. A null entity makes the click do
            // nothing, with no toast, unlike InstallClickListener.
            SoftwareDetailView.getAppInfo(view).setDescription(SoftwareDetailView.getAnalyseEntity(view).softInfo.getFileurl());
            new Thread(new RetryDownloadRunnable(this)).start();
        }
    }

    final SoftwareDetailView view;
}
