/*
 * Handles a market response for NecessaryInstalledListView. A failure sends message 21 with the
 * response code through getHandler(), then message 1 through the handler field. On success, each
 * simple info becomes a SoftItem, is passed to the installed adapter's getStatusText and is set to
 * state 1. The list is then stored and message 2 sent.
 */
package unnamed;

import android.os.Message;

import com.tencent.qqpadsecure.view.NecessaryInstalledListView;
import com.tencent.tmsecure.entity.ResponseInfo;
import com.tencent.tmsecure.service.IMarketManagerListener;

import java.util.ArrayList;
import java.util.List;

public final class NecessaryMarketListener implements IMarketManagerListener {
	private NecessaryInstalledListView listView;

	public NecessaryMarketListener(NecessaryInstalledListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onReceive(Object o, ArrayList list) {
		ResponseInfo info = (ResponseInfo) o;
		if (info.type != 0) {
			Message message = new Message();
			message.obj = info.code;
			message.what = 21;
			listView.getHandler().sendMessage(message);
			listView.handler.sendEmptyMessage(1);
		} else {
			List<SoftItem> appList = AppConverter.fromSimpleInfos(list);
			for (SoftItem item : appList) {
				listView.getInstalledAdapter().getStatusText(item);
				item.setState(1);
			}
			NecessaryInstalledListView.setAppList(NecessaryMarketListener.this.listView, appList);
			listView.handler.sendEmptyMessage(2);
		}
	}
}
