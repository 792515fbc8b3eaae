/*
 * Forwards a row action button click to the adapter's onItemButtonClick, where each adapter
 * subclass decides what the button does.
 */
package unnamed;

import android.view.View;

/**
 * [INPUT]: 依赖 SoftwareListAdapter
 * [OUTPUT]: 对外提供 ItemButtonClickListener 类
 */
final class ItemButtonClickListener implements View.OnClickListener {

	private SoftwareListAdapter adapter;

	ItemButtonClickListener(SoftwareListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		adapter.onItemButtonClick(v);
	}
}
