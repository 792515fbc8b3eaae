/*
 * Dispatches download messages on the handler's thread to MySoftwareListView. Codes 4, 5 and 8
 * carry a table, applied with applyScanResult under different flag pairs. Code 7 carries one
 * snapshot for replaceDownloadItem, and other codes are ignored. These are the same codes
 * DownloadObserver sends.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqpadsecure.view.MySoftwareListView;

import java.util.Hashtable;

public final class MySoftwareHandler extends Handler {
	private MySoftwareListView listView;

	public MySoftwareHandler(MySoftwareListView listView) {
		this.listView = listView;
	}

	@Override
	public final void handleMessage(Message message) {
		Object obj = message.obj;
		switch (message.what) {
			case 4:
				this.listView.applyScanResult((Hashtable) obj, 4, true, false);
				break;
			case 5:
				this.listView.applyScanResult((Hashtable) obj, 5, false, false);
				break;
			case 7:
				this.listView.replaceDownloadItem((SoftItemSnapshot) obj, 7);
				break;
			case 8:
				this.listView.applyScanResult((Hashtable) obj, 8, false, true);
				break;
			default:
				break;
		}
	}
}
