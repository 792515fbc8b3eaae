/*
 * Adds row icons and multi-selection to the software list adapter. onBindItem takes the icon from
 * the item, from the loader's drawable cache, or from an async load. bindInstalledState ties each
 * checkbox to selectedItems through CheckBoxClickListener. updateHeaderCount writes the selection
 * size into a header view that a subclass supplies, and an idle scroll refreshes every row.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.uilib.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * [INPUT]: 依赖 AsyncImageLoader, BaseListView, SoftItem 等
 * [OUTPUT]: 对外提供 ExtendedSoftwareAdapter 类
 */
public class ExtendedSoftwareAdapter extends SoftwareListAdapter {

	/**
	 * Shared with CheckBoxClickListener, which adds and removes items; setItems swaps in a
	 * different list object.
	 */
	protected List<SoftItem> selectedItems = new ArrayList<SoftItem>();

	private AsyncImageLoader cache;

	private View headerView = null;

	public ExtendedSoftwareAdapter(Context context, List<ItemGroup<SoftItem>> rows, BaseListView<SoftItem> listview, int mode, boolean createHeader) {
		super(context, rows, listview, mode);
		listView.getInfoBar();
		cache = getActivity().getImageLoader();
	}

	public static BaseListView getListView(ExtendedSoftwareAdapter adapter) {
		return adapter.listView;
	}

	@Override
	public void onBindItem(int position, SoftwareItemHolder holder, SoftItem item) {
		// The icon view is tagged with the item's path and reset to the default icon before any
		// cached or async icon is applied.
		holder.appIcon.setTag(item.getPath());
		holder.appIcon.setImageDrawable(defaultIcon);
		if (item.getPkgName() != null) {
			if (item.getAppIcon() != null && !item.getAppIcon().equals(defaultIcon)) {
				holder.appIcon.setImageDrawable(item.getAppIcon());
			}else {
				// The cache is keyed by the path's hashCode, and its values have a get() that can
				// return null. A null path, a missing key, a null entry or an empty referent all
				// give null here and lead to an async load.
				Drawable drawable = item.getPath() != null && cache.drawableCache.containsKey(item
						.getPath().hashCode()) ? (cache.drawableCache.get(item.getPath()
						.hashCode()) == null ? null : cache.drawableCache.get(
						item.getPath().hashCode()).get()) : null;
				if (drawable != null) {
					holder.appIcon.setImageDrawable(drawable);
				}else {
					try {
						// If starting the load throws, the error is printed and the row keeps the
						// default icon.
						cache.loadDrawable(item, new AsyncImageLoader.ImageCallback(this));
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public final void bindInstalledState(SoftwareItemHolder holder, SoftItem item) {
		super.bindInstalledState(holder, item);
		// The listener is cleared first, so setChecked restores the state from selectedItems with
		// no listener attached; then a listener for this row's item is set.
		holder.checkBox.setClickListener(null);
		holder.checkBox.setChecked(selectedItems.contains(item));
		holder.checkBox.setClickListener(new CheckBoxClickListener(this, item));
	}

	public final void setItems(List<SoftItem> items) {
		this.selectedItems = items;
	}

	public View createHeaderView() {
		return null;
	}

	public final void updateHeaderCount() {
		// The header view is requested again on every update. The base version returns null, so
		// nothing is written unless a subclass supplies a view; with three items selected, the
		// text becomes "(3)".
		headerView = createHeaderView();
		if (headerView != null) {
			TextView tv = (TextView) headerView.findViewById(R.id.item_message);
			if (tv != null) {
				tv.setText("(" + selectedItems.size() + ")");
			}
		}
	}

	public final List<SoftItem> getItems() {
		return selectedItems;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// Only the idle state triggers a refresh, so rows are rebound once scrolling stops rather
		// than on every scroll step.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			notifyDataSetChanged();
		}
	}
}
