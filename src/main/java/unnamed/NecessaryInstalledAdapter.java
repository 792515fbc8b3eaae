/*
 * Binds rows for NecessaryInstalledListView. Items in state 2 or 3 show a status label instead of
 * a button. All other items show an install button, and a click starts that item's download
 * through the list view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.uilib.view.BaseListView;
import com.tencent.qqpadsecure.view.NecessaryInstalledListView;

import java.util.List;

/**
 * [INPUT]: 依赖 NecessaryInstalledListView, BaseListView 等
 * [OUTPUT]: 对外提供 NecessaryInstalledAdapter 类
 */
public final class NecessaryInstalledAdapter extends ExtendedSoftwareAdapter {


	public NecessaryInstalledAdapter(Context context, List<ItemGroup<SoftItem>> rows, BaseListView<SoftItem> listview) {
		// Mode 3 makes the base getStatusText compare the item's versionCode with the installed
		// package's.
		super(context, rows, listview, 3, false);
	}

	@Override
	public final void onBindItem(int position, SoftwareItemHolder holder, SoftItem item) {
		super.onBindItem(position, holder, item);
		if (item.getInstallState() == 2 || item.getInstallState() == 3) {
			holder.stateText.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.GONE);
			holder.stateText.setText(SoftItem.statusLabels[2]);
		} else {
		    holder.stateText.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setText(R.string.AN_ZHUANG);
		}
		// The star rating takes the item's progress value directly.
		holder.star.setRating(item.getProgress());
	}

	@Override
	public final void onItemButtonClick(View v) {
		((NecessaryInstalledListView) listView).startNecessaryDownload((SoftItem) v.getTag());
	}

}
