/*
 * Receives the market manager's analysis reply for a VirusScanTask and stores the first result as
 * the detail view's analyse entity. It then posts AnalyseResultUiTask to the UI thread to show the
 * result and close the progress dialog, and refreshes the download state.
 */
package unnamed;

import BELNONOR.AnalyseInfo;

import com.tencent.qqpadsecure.view.SoftwareDetailView;
import com.tencent.tmsecure.entity.AnalyseEntity;
import com.tencent.tmsecure.service.IMarketManagerListener;

import java.util.ArrayList;

final class AnalyseResultListener
    implements IMarketManagerListener
{

    AnalyseResultListener(VirusScanTask task)
    {
        owner = task;
    }

    @Override
    public final void onReceive(Object obj, ArrayList list)
    {
        // A null or empty list leaves the view's earlier analyse entity in place.
        if (list != null && list.size() > 0)
        {
            SoftwareDetailView.setAnalyseEntity(owner.detailView, AnalyseEntity.analyseInfoToAnalyseEntity((AnalyseInfo) list.get(0)));
            if (SoftwareDetailView.getAnalyseEntity(owner.detailView).cloudCheck != null)
            {
                int safeType = SoftwareDetailView.getAnalyseEntity(owner.detailView).cloudCheck.getSafeType();
                // Safe types 2 and 3 are what VirusScanTask builds from local scan states 2 and 1.
                // For these types the shown description comes from the soft info.
                if (safeType == 2 || safeType == 3)
                    SoftwareDetailView.getAnalyseEntity(owner.detailView).cloudCheck.setDescritpion(SoftwareDetailView.getAnalyseEntity(owner.detailView).softInfo.getDescription());
            }
            // The file URL is kept in the app info's description field, the same place the install
            // and retry listeners write it before a download.
            SoftwareDetailView.getAppInfo(owner.detailView).setDescription(SoftwareDetailView.getAnalyseEntity(owner.detailView).softInfo.getFileurl());
        }
        // This also runs for empty replies, so the progress dialog is dismissed after every
        // callback.
        owner.detailView.getActivity().runOnUiThread(new AnalyseResultUiTask(this));
        SoftwareDetailView.refreshDownloadState(owner.detailView);
    }

    final VirusScanTask owner;
}
