/*
 * Forwards download service events to MySoftwareListView's handler as messages. The codes are 7
 * for one finished item, 4 for all finished, 8 for all removed and 5 for queued items, and each
 * message carries the event's snapshot or table as obj. Each override first runs the base
 * listener's handling.
 */
package unnamed;

import android.os.Message;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.view.MySoftwareListView;

import java.util.Hashtable;

public final class DownloadObserver extends DownloadService.Listener {
	private MySoftwareListView listView;

	public DownloadObserver(MySoftwareListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onFinished(SoftItemSnapshot itemSnapshot) {
		super.onFinished(itemSnapshot);
		Message localMessage = new Message();
		localMessage.obj = itemSnapshot;
		localMessage.what = 7;
		MySoftwareListView.handlerOf(listView).sendMessage(localMessage);
	}

	@Override
	public final void onFinishedAll(Hashtable<String, SoftItemSnapshot> hashtable) {
		super.onFinishedAll(hashtable);
		// Throttles all-finished refreshes: a message is sent only once the refresh interval has
		// passed since the last one, and the timestamp is updated before sending. With a 1000 ms
		// interval and events 400 ms apart, only every third event sends a message.
		if (System.currentTimeMillis() - MySoftwareListView.getLastUpdateTime(listView) >= MySoftwareListView.getRefreshInterval(listView)) {
			MySoftwareListView.setLastUpdateTime(listView, System.currentTimeMillis());
			Message localMessage = new Message();
			localMessage.obj = hashtable;
			localMessage.what = 4;
			MySoftwareListView.handlerOf(listView).sendMessage(localMessage);
		}
	}

	@Override
	public final void onRemovedAll(Hashtable<String, SoftItemSnapshot> hashtable) {
		super.onRemovedAll(hashtable);
		Message localMessage = new Message();
		localMessage.obj = hashtable;
		localMessage.what = 8;
		MySoftwareListView.handlerOf(listView).sendMessage(localMessage);
	}

	@Override
	public final void onQueued(Hashtable<String, SoftItemSnapshot> hashtable) {
		super.onQueued(hashtable);
		// A null or empty queue shows the no-SD-card hint and sends no message.
		if ((hashtable == null) || (hashtable.size() == 0)) {
			ToastUtil.showLongToastRes(MySoftwareListView.contextOf(listView), R.string.hint_no_sdcard);
			return;
		}
		Message localMessage = new Message();
		localMessage.obj = hashtable;
		localMessage.what = 5;
		MySoftwareListView.handlerOf(listView).sendMessage(localMessage);
	}
}
