/*
 * Runnable that asks the download binder for an item's status. For status 4 it only shows the
 * no-SD-card toast. Any other status goes back to the binder, together with the item, to act on.
 */
package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.view.BaseSoftwareListView;

public final class DownloadTask implements Runnable {

	private BaseSoftwareListView view;
	private DownloadService.DownloadBinder binder;
	private SoftItem appInfo;

	public DownloadTask(BaseSoftwareListView basesoftwarelistview,
			DownloadService.DownloadBinder binder, SoftItem softitem) {
		view = basesoftwarelistview;
		this.binder = binder;
		appInfo = softitem;
	}

	@Override
	public final void run() {
		int status = binder.checkDownloadStatus(appInfo);
		if (status == 4)
			ToastUtil.showLongToastRes(
					BaseSoftwareListView.contextOf(view),
					R.string.hint_no_sdcard);
		else
			binder.executeAction(appInfo, status);
	}
}
