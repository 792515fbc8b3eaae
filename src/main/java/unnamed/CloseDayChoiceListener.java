/*
 * Applies the choice from the closing-day dialog. List position which maps to day which + 1, so
 * position 0 is day 1. The setting is saved, the network manager is told of the change, and the
 * label is reformatted from the stored value before the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.NetworkManagerView;

final class CloseDayChoiceListener implements android.content.DialogInterface.OnClickListener {
	private CloseDayClickListener parent;

	CloseDayChoiceListener(CloseDayClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int which) {
		NetworkManagerView.getSettings(parent.view).setClosingDayForMonth(which + 1);
		NetworkManagerView.getNetworkManager(parent.view).notifyConfigChange();
		String str = String.format(NetworkManagerView.contextOf(parent.view).getResources().getString(R.string.close_day_show),
								   Integer.valueOf(NetworkManagerView.getSettings(parent.view).getClosingDayForMonth()));
		NetworkManagerView.getCloseDayText(parent.view).setText(str);
		paramDialogInterface.dismiss();
	}
}
