/*
 * Refreshes the adapter's list on any message it receives by calling notifyDataSetChanged on the
 * handler's own thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * [INPUT]: 依赖 SoftwareListAdapter
 * [OUTPUT]: 对外提供 RefreshHandler 类
 */
final class RefreshHandler extends Handler {
	private SoftwareListAdapter adapter;

	RefreshHandler(SoftwareListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
		super.handleMessage(msg);
	}
}
