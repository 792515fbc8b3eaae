/*
 * Receives update-check callbacks for a PadCheckView. onCheckEvent marks a failure when an event
 * code is negative. onCheckFinished then either records the update time, posts message 102 with
 * the zeroed UpdateItem and downloads any listed updates, or, if the check failed or a recheck was
 * requested, clears both flags and dismisses the dialog. The view's context must be an Activity,
 * since the UI steps go through runOnUiThread while the download runs on the callback thread.
 */
package unnamed;

import android.app.Activity;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;
import com.tencent.tmsecure.entity.UpdateCheckResult;
import com.tencent.tmsecure.service.IUpdateCheckListener;
import com.tencent.tmsecure.service.manager.UpdateManager;

public final class SoftUpdateCheckListener implements IUpdateCheckListener
{
	/**
	 * Set by a negative event and cleared only in the skip branch of onCheckFinished, so it
	 * carries from one check's events to that check's result.
	 */
	private boolean checkFailed;
	final PadCheckView view;
	private UpdateItem updateItem;
	private UpdateManager updateManager;

	public SoftUpdateCheckListener(PadCheckView paramPadCheckView, UpdateItem paramUpdateItem, UpdateManager paramUpdateManager)
	{
		this.view = paramPadCheckView;
		this.updateItem = paramUpdateItem;
		this.updateManager = paramUpdateManager;
	}

	@Override
	public final void onCheckEvent(int event)
	{
		// Any negative event code counts as a failure. A network error toast is shown, and the
		// finished result is later skipped.
		if (event < 0)
		{
			ToastUtil.showToastRes(PadCheckView.getContextForUpdateResult(this.view), R.string.WANG_LUO_CUO_WU);
			this.checkFailed = true;
		}
	}

	@Override
	public final void onCheckFinished(UpdateCheckResult result)
	{
		// A cancelled or failed check skips all result handling.
		if ((!PadCheckView.isRecheckRequested(this.view)) && (!this.checkFailed))
		{
			SettingsPrefs settings = ManagerFactory.getSettings();
			Long.valueOf(System.currentTimeMillis());
			// Recorded before the result list is looked at, so the time is stored whether or not
			// updates were found.
			settings.recordUpdateTime();
			// The item's data is reset to zero before message 102 is sent with it.
			this.updateItem.data = new Long(0L);
			// Posted before the update list is checked, so message 102 goes out in both the update
			// and the no-update case; result is dereferenced right after, so a null result throws.
			PadCheckView.postMessageArg2(this.view, 102, this.updateItem);
			// A null or empty update list means the software is already current.
			if ((result.updateInfoList != null) && (result.updateInfoList.size() > 0))
			{
				((Activity)PadCheckView.getContextForUpdateResult(this.view)).runOnUiThread(new ShowUpdatingMessageTask(this));
				// getRemoteFile runs on this callback's thread, between the two UI posts. The
				// success toast comes after it.
				this.updateManager.getRemoteFile(result.updateInfoList);
				((Activity)PadCheckView.getContextForUpdateResult(this.view)).runOnUiThread(new DismissUpdateDialogTask(this));
				ToastUtil.showToastRes(PadCheckView.getContextForUpdateResult(this.view), R.string.GENG_XIN_CHENG_GONG);
			}
			else
			{
				((Activity)PadCheckView.getContextForUpdateResult(this.view)).runOnUiThread(new DismissNoUpdateDialogTask(this));
				ToastUtil.showToastRes(PadCheckView.getContextForUpdateResult(this.view), R.string.software_is_new);
			}
		}
		else
		{
			// Both flags are reset here, so the next check starts from a clean state.
			PadCheckView.setRecheckRequested(this.view, false);
			this.checkFailed = false;
			((Activity)PadCheckView.getContextForUpdateResult(this.view)).runOnUiThread(new DismissIfShowingTask(this));
		}
	}

	@Override
	public final void onCheckStarted()
	{
	}
}
