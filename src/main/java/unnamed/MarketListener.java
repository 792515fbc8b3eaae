/*
 * Handles a market response for MySoftwareListView. A non-zero response type sends message 1. On
 * success with a non-empty list, the view's apps are filtered against it into the update list,
 * which is sorted alphabetically and styled before message 2 is sent. A null or empty list changes
 * nothing.
 */
package unnamed;

import com.tencent.qqpadsecure.view.MySoftwareListView;
import com.tencent.tmsecure.entity.ResponseInfo;
import com.tencent.tmsecure.service.IMarketManagerListener;

import java.util.ArrayList;

public final class MarketListener implements IMarketManagerListener {
	private MySoftwareListView listView;

	public MarketListener(MySoftwareListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onReceive(Object o, ArrayList list) {
		ResponseInfo info = (ResponseInfo) o;
		if (info.type != 0) {
			listView.handler.sendEmptyMessage(1);
			return;
		}

		if ((list != null) && (list.size() != 0)) {
			MySoftwareListView.setUpdateList(listView, MySoftwareListView
					.filterUpdatableApps(new ArrayList<SoftItem>(MySoftwareListView.getAllList(listView)), list));
			listView.softwareManager.sortByAlpha(MySoftwareListView.getUpdateList(listView));
			listView.setSoftwareStyle(MySoftwareListView.getUpdateList(listView), 0);
			listView.handler.sendEmptyMessage(2);
		}
	}
}
