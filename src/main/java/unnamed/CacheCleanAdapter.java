/*
 * Adapts the software list for cache cleaning. Each row shows only the item's cache size, and
 * every action button is preset with the scan_clean label. Pressing that button opens the
 * installed-app details screen for the row's package through SoftwareManager.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.uilib.view.BaseListView;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.SoftwareManager;

import java.util.List;

/**
 * [INPUT]: 依赖 FormatUtil, BaseListView, com.tencent.tmsecure.service.manager.SoftwareManager 等
 * [OUTPUT]: 对外提供 CacheCleanAdapter 类
 */
public final class CacheCleanAdapter extends ExtendedSoftwareAdapter {

	public CacheCleanAdapter(Context context, BaseListView<SoftItem> listview, List<ItemGroup<SoftItem>> rows, int mode) {
		super(context, rows, listview, 1, false);
	}

	@Override
	public final String getActionButtonLabel() {
		return context.getString(R.string.scan_clean);
	}

	@Override
	public final void onBindItem(int position, SoftwareItemHolder holder, SoftItem item) {
		super.onBindItem(position, holder, item);
		holder.rightContent.setVisibility(View.GONE);
		holder.middleContent.setVisibility(View.GONE);
		// This runs after the base binding, so the cache size text replaces any version text that
		// binding put in leftContent.
		holder.leftContent.setText(context.getString(R.string.cache_data_size) + ":" + FormatUtil.formatSize(item.getCacheSize()));
	}

	@Override
	public final void onItemButtonClick(View v) {
		super.onItemButtonClick(v);
		// The tag is the SoftItem that bindViews stored on the action button before setting this
		// click path.
		SoftItem item = (SoftItem)v.getTag();
		ManagerCreator.getInstance().getManager(SoftwareManager.class)
				.goToInstalledAppDetails(context, item.getPkgName());
	}
}
