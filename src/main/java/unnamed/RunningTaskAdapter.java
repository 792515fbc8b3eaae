/*
 * Binds running-task rows: leftContent shows the item's RAM size, or a failure text when the size
 * is negative. The list's batch button serves as the header, and updateHeaderCount writes the
 * selection count into it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.uilib.view.BaseListView;

import java.util.List;

/**
 * [INPUT]: 依赖 FormatUtil, BaseListView 等
 * [OUTPUT]: 对外提供 RunningTaskAdapter 类
 */
public final class RunningTaskAdapter extends ExtendedSoftwareAdapter {

	public RunningTaskAdapter(Context context, List<ItemGroup<SoftItem>> rows, BaseListView<SoftItem> listview, int mode) {
		super(context, rows, listview, 1, false);
	}

	@Override
	public final void onBindItem(int position, SoftwareItemHolder holder, SoftItem item) {
		super.onBindItem(position, holder, item);
		long ramSize = item.getRamSize();
		if (ramSize < 0) {
			holder.leftContent.setText(R.string.get_ram_of_running_failure);
		} else {

			// Zero is shown as "0M" without going through FormatUtil.
			String size = ramSize == 0 ? "0M" : FormatUtil.formatSize(ramSize);
			holder.leftContent.setText(context.getText(R.string.ram_of_running_task) + size);
		}

	}

	@Override
	public final View createHeaderView() {
		// Returning the batch button makes updateHeaderCount look up item_message inside it on
		// each selection change.
		return listView.getBatchButton();
	}
}
