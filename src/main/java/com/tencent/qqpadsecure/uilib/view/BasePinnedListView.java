/*
 * Specializes the list view for a grouped adapter and, when hasPinnedHeader returns true, installs
 * a section header that stays pinned at the top while the list scrolls.
 */
package com.tencent.qqpadsecure.uilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.tencent.qqpadsecure.R;

import unnamed.GroupedListAdapter;

public abstract class BasePinnedListView<T> extends BaseListView<T> {
	public BasePinnedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public BasePinnedListView(Context context) {
		super(context);
	}
	@Override
	public BaseAdapter getAdapter() {
		return getPinnedAdapter();
	}
	@Override
	public BaseAdapter createAdapter() {
		return createPinnedAdapter();
	}
	@SuppressWarnings("rawtypes")
	public abstract GroupedListAdapter createPinnedAdapter();
	public abstract boolean hasPinnedHeader();
	@Override
	public void init(){
		super.init();
		// The base init has already created and attached the adapter, so the adapter used here is
		// the one from createPinnedAdapter, and it also becomes the list's scroll listener.
		if (listView instanceof PinnedHeaderListView && hasPinnedHeader()) {
			((PinnedHeaderListView) listView)
					.setPinnedHeaderView(inflater.inflate(R.layout.item_list_header, (PinnedHeaderListView) listView, false));
			((PinnedHeaderListView) listView).setOnScrollListener(getPinnedAdapter());
		}		
	}
	@SuppressWarnings("unchecked")
	public GroupedListAdapter<T> getPinnedAdapter(){
		// The adapter field must hold a GroupedListAdapter, or this cast throws whenever
		// getAdapter is called.
		return (GroupedListAdapter<T>) super.getAdapter();
	}
}
