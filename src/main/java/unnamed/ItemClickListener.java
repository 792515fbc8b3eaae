/*
 * Item click handler for the two-column grouped list. It checks the adapter's rows and forwards
 * the view, the position and the touched side to the list view, but drops touches on side 1 when
 * that row holds only one item.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqpadsecure.uilib.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public final class ItemClickListener
		implements android.widget.AdapterView.OnItemClickListener {

	public ItemClickListener(BaseListView baselistview) {
		listView = baselistview;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view,
			int position, long l) {
		List<ArrayList<Object>> groupList = ((GroupedListAdapter) listView
				.getAdapter()).getGroups();
		// a touch on the right side only counts when the row has a second item
		if (listView.getTouchSide() != 1 || groupList.get(position).size() >= 2) {
			listView.onItemClick(view, position, listView.getTouchSide());
		}
	}

	private BaseListView listView;
}
