package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

/**
 * Opens the report dialog for the current app. Any action or removal reported back reloads the
 * detail view.
 */
public final class DownloadClickListener
    implements View.OnClickListener
{

    public DownloadClickListener(SoftwareDetailView softwareDetailView)
    {
        view = softwareDetailView;
    }

    @Override
    public final void onClick(View v)
    {
        AppReportDialog dialog = new AppReportDialog(SoftwareDetailView.getHostContext(view));
        dialog.setCallback(new DownloadListener(this));
        dialog.confirmUninstall(SoftwareDetailView.getAppInfo(view), true);
    }

    final SoftwareDetailView view;
}
