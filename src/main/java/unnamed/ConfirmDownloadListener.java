/*
 * On confirmation, hands this listener, with its view and selection, to an
 * AddDownloadTasksRunnable on a new thread. On the calling thread it then empties the view's
 * update list, sends message 2 and shows a downloading hint.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.MySoftwareListView;

import java.util.List;

public final class ConfirmDownloadListener implements android.content.DialogInterface.OnClickListener {
	final MySoftwareListView listView;
	final List selectedApps;

	public ConfirmDownloadListener(MySoftwareListView listView, List selectedApps) {
		this.listView = listView;
		this.selectedApps = selectedApps;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		new Thread(new AddDownloadTasksRunnable(this)).start();

		MySoftwareListView.getUpdateList(listView).clear();
		listView.handler.sendEmptyMessage(2);
		ToastUtil.showToastRes(MySoftwareListView.contextOf(listView), R.string.hint_downloading_app);
	}
}
