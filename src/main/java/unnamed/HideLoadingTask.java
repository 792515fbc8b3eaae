/*
 * Posted to the UI thread by VirusScanTask after a local scan hit. It shows the analyse result and
 * dismisses the progress dialog.
 */
package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

final class HideLoadingTask
    implements Runnable
{

    HideLoadingTask(VirusScanTask task)
    {
        owner = task;
    }

    @Override
    public final void run()
    {
        SoftwareDetailView.showAnalyseResult(owner.detailView);
        owner.progressDialog.dismiss();
    }

    private VirusScanTask owner;
}
