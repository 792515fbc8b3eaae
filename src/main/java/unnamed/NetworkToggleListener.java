/*
 * Toggles the network monitoring service on click, reading the current state from the view's
 * settings. If the service is on, the manager is disabled; if it is off, the manager is enabled.
 * Each branch then shows a matching toast, updates the notice text and sets the check box to the
 * new state.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.NetworkManagerView;

public final class NetworkToggleListener implements View.OnClickListener {
	private NetworkManagerView view;

	public NetworkToggleListener(NetworkManagerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View paramView) {
		if (NetworkManagerView.getSettings(view).getNetWorkServiceStatus()) {
			NetworkManagerView.getNetworkManager(view).setEnable(false);
			ToastUtil.showLongToastRes(NetworkManagerView.contextOf(view), R.string.network_close);
			NetworkManagerView.getNotifyText(view).setText(R.string.network_notify_close);
			NetworkManagerView.getServiceCheckBox(view).setChecked(false);
			return;
		}
		NetworkManagerView.getNetworkManager(view).setEnable(true);
		ToastUtil.showLongToastRes(NetworkManagerView.contextOf(view), R.string.network_start);
		NetworkManagerView.getNotifyText(view).setText(R.string.network_notify_open);
		NetworkManagerView.getServiceCheckBox(view).setChecked(true);
	}
}
