/*
 * Receives virus-database update-check events for the PadCheckView. A negative event shows a
 * network-error toast and sets the process-manager-pending flag. When the check finishes, either
 * flag being set makes it skip the download, clear both flags and post code 103. Otherwise it may
 * fetch updates, records the check time and posts code 101, with the same UpdateItem either way.
 */
package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;
import com.tencent.tmsecure.entity.UpdateCheckResult;
import com.tencent.tmsecure.service.IUpdateCheckListener;
import com.tencent.tmsecure.service.manager.UpdateManager;

public final class UpdateCheckListener implements IUpdateCheckListener
{

    private PadCheckView view;
	private UpdateItem result;
	private UpdateManager updateManager;

    public UpdateCheckListener(PadCheckView view, UpdateManager updateManager, UpdateItem item)
    {
        this.view = view;
		result = item;
		this.updateManager = updateManager;
    }

    @Override
    public final void onCheckEvent(int event)
    {
        if(event < 0)
        {
            ToastHelper.showLongToastRes(PadCheckView.getContextForUpdateCheck(this.view), R.string.WANG_LUO_CUO_WU_GENG_XIN_SHI_BAI);
            // Setting this flag makes a later onCheckFinished take the branch that skips the
            // download.
            PadCheckView.setProcessManagerPending(this.view, true);
        }
    }

    @Override
    public final void onCheckFinished(UpdateCheckResult updatecheckresult)
    {
        if(!(PadCheckView.isOptimizing(this.view) || PadCheckView.isProcessManagerPending(this.view)))
        {
            if(updatecheckresult.updateInfoList != null && updatecheckresult.updateInfoList.size() > 0)
            {
                // Starts fetching the listed files and tells the user updates are being added. An
                // empty or null list only shows the up-to-date toast.
                updateManager.getRemoteFile(updatecheckresult.updateInfoList);
				ToastHelper.showLongToastRes(PadCheckView.getContextForUpdateCheck(this.view), R.string.hint_add_update);
            } else {
				ToastHelper.showLongToastRes(PadCheckView.getContextForUpdateCheck(this.view), R.string.NIN_DE_FAN_BING_DU_KU_YI_SHI_ZUI_XIN);
            }
            // The check time is recorded whether or not updates were found, but not on the skipped
            // branch.
            Settings.getSettings().setLastCheckTime(System.currentTimeMillis());
            PadCheckView.postMessageArg2(this.view, 101, result);
        } else {
			// Both flags are reset, so the next check starts without them.
			PadCheckView.setOptimizing(this.view, false);
			PadCheckView.setProcessManagerPending(this.view, false);
			PadCheckView.postMessageArg2(this.view, 103, result);
        }
    }

    @Override
    public final void onCheckStarted()
    {
    }
}
