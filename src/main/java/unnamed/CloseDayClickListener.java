/*
 * Opens a single-choice dialog listing the view's dates, with the stored closing day preselected.
 * The day is one-based, so subtracting 1 gives the list index, and CloseDayChoiceListener adds the
 * 1 back.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.NetworkManagerView;

public final class CloseDayClickListener implements View.OnClickListener {
	/**
	 * Package-visible so that CloseDayChoiceListener can reach the view through this listener.
	 */
	final NetworkManagerView view;

	public CloseDayClickListener(NetworkManagerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		(new AlertDialog.Builder(NetworkManagerView.contextOf(this.view))).setTitle(NetworkManagerView
																														 .contextOf(this.view)
																														 .getString(R.string.close_day_setting))
				.setSingleChoiceItems(NetworkManagerView.getDates(this.view), NetworkManagerView.getSettings(this.view).getClosingDayForMonth() - 1, new CloseDayChoiceListener(CloseDayClickListener.this))
				.show();
	}
}
