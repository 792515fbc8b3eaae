/*
 * Each click builds a new AppReportDialog on the detail view's host context and sets as its
 * callback a DownloadListener holding this listener. It then asks the dialog to confirm
 * uninstalling the app info the view holds at that moment.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

/**
 * Uninstall button of the detail page. Opens the uninstall confirmation, which also offers a
 * report; any action or removal reported back starts the detail view's uninstall task.
 */
public final class UninstallButtonClickListener
    implements View.OnClickListener
{

    public UninstallButtonClickListener(SoftwareDetailView softwareDetailView)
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
