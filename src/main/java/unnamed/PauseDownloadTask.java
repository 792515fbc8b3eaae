/*
 * Runs off the UI thread to remove the item's task from the download binder by package name. It
 * then posts a message to the adapter's ButtonTextHandler, so the pressed button shows the
 * ZAN_TING string on the handler's thread.
 */
package unnamed;

import android.os.Message;
import android.widget.Button;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.DownloadService;

/**
 * [INPUT]: 依赖 DownloadBinder 和 DownloadAdapter
 * [OUTPUT]: 对外提供 PauseDownloadTask 类
 */
final class PauseDownloadTask implements Runnable {

	private DownloadService.DownloadBinder downloadService;

	private SoftItem item;
	private Button button;
	private DownloadAdapter adapter;

	PauseDownloadTask(DownloadAdapter adapter, DownloadService.DownloadBinder downloadService, SoftItem item, Button button) {
		this.adapter = adapter;
		this.downloadService = downloadService;
		this.item = item;
		this.button = button;
	}

	@Override
	public void run() {
		downloadService.removeTask(item.getPkgName());
		// ButtonTextHandler reads what as the string resource id and obj as the Button to relabel.
		Message msg = new Message();
		msg.what = R.string.ZAN_TING;
		msg.obj = button;
		adapter.handler.sendMessage(msg);
	}
}
