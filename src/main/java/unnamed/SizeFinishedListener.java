/*
 * When a size calculation finishes, sends message 2 to MySoftwareListView's handler. The message
 * carries no data, so the view works from its own state.
 */
package unnamed;

import com.tencent.qqpadsecure.view.MySoftwareListView;
import com.tencent.tmsecure.service.SizeListener;

public final class SizeFinishedListener implements SizeListener {
	private MySoftwareListView listView;

	public SizeFinishedListener(MySoftwareListView listView) {
		this.listView = listView;
	}

	@Override
	public final void OnFinished() {
		listView.handler.sendEmptyMessage(2);
	}
}
