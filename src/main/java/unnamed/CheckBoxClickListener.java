/*
 * Keeps the adapter's shared selectedItems list in step with one row's checkbox. Checking adds the
 * item once and unchecking removes it; either way the header count is then refreshed.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.uilib.view.CheckBoxView;

/**
 * [INPUT]: 依赖 ExtendedSoftwareAdapter
 * [OUTPUT]: 对外提供 CheckBoxClickListener 类
 */
final class CheckBoxClickListener implements View.OnClickListener {

	private SoftItem item;
	private ExtendedSoftwareAdapter adapter;

	CheckBoxClickListener(ExtendedSoftwareAdapter adapter, SoftItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		if (((CheckBoxView) v).isChecked()) {
			// The contains check stops a second copy of the item from being added, which would
			// inflate the header count.
			if (!adapter.selectedItems.contains(item)) {
				adapter.selectedItems.add(item);
			}
		} else {
			adapter.selectedItems.remove(item);
		}
		adapter.updateHeaderCount();
	}
}
