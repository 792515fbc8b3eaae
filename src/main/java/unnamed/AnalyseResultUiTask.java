/*
 * Posted to the UI thread by AnalyseResultListener. It shows the analyse result and dismisses the
 * progress dialog of the listener's VirusScanTask.
 */
package unnamed;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

final class AnalyseResultUiTask
    implements Runnable
{

    AnalyseResultUiTask(AnalyseResultListener listener)
    {
        owner = listener;
    }

    @Override
    public final void run()
    {
        SoftwareDetailView.showAnalyseResult(owner.owner.detailView);
        owner.owner.progressDialog.dismiss();
    }

    private AnalyseResultListener owner;
}
