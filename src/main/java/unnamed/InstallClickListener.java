/*
 * Handles the detail view's install button and takes one of four paths. When external storage is
 * not mounted, it shows a toast. For a local apk (source type 2), it installs directly or after a
 * confirmation dialog. When no analysis result exists, it posts NetworkErrorToast; otherwise it
 * starts InstallDownloadTask on a new thread. The dialog handlers and runnables it creates reach
 * the view through the view field.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.SoftwareDetailView;

import java.io.File;

public final class InstallClickListener
    implements View.OnClickListener
{

    public InstallClickListener(SoftwareDetailView softwareDetailView)
    {
        view = softwareDetailView;
    }

    @Override
    public final void onClick(View v)
    {
        // The storage check comes first, so no other branch runs unless external storage is
        // mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            ToastUtil.showToast(SoftwareDetailView.getHostContext(view), view.getResources().getString(R.string.QING_CHA_RU_SD_QIA));
        } else if (SoftwareDetailView.getSourceType(view) == 2)
        {
            // Any status other than 2 installs the file at getAppPath at once, without asking.
            if (SoftwareDetailView.getSoftwareManager(view).getAppVersionStatus(SoftwareDetailView.getAppInfo(view).getPkgName(), SoftwareDetailView.getAppInfo(view).getVersionCode()) == 2)
            {
                // a newer version is already installed, ask before installing
                AlertDialog.Builder builder = new AlertDialog.Builder(SoftwareDetailView.getHostContext(view));
                builder.setTitle(view.getResources().getString(R.string.TI_XING));
                builder.setMessage(view.getResources().getString(R.string.YI_AN_ZHUANG_JIAO_XIN_BAN_BEN_SHI_FOU_JI_XU_BEN_CI_AN_ZHUANG));
                builder.setPositiveButton(R.string.ok, new InstallConfirmListener(this));
                builder.setNegativeButton(R.string.cancel, new InstallCancelListener(this));
                builder.show();
            } else
            {
                SoftwareDetailView.getSoftwareManager(view).installApp(new File(SoftwareDetailView.getAppInfo(view).getAppPath()), SoftwareDetailView.getHostContext(view));
            }
        } else if (SoftwareDetailView.getAnalyseEntity(view) == null)
        {
            // Without an analyse entity there is no file URL to download, so only the toast is
            // posted.
            view.getActivity().runOnUiThread(new NetworkErrorToast(this));
        } else
        {
            // The file URL from the analysis result is stored in the app info's description before
            // the download thread starts.
            SoftwareDetailView.getAppInfo(view).setDescription(SoftwareDetailView.getAnalyseEntity(view).softInfo.getFileurl());
            new Thread(new InstallDownloadTask(this)).start();
        }
    }

    final SoftwareDetailView view;
}
