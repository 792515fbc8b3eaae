/*
 * Hosts a list inside the base view frame and leaves the adapter, data loading and item clicks to
 * subclasses. init runs the base setup first. It then inflates the list layout into the base
 * content area, wires item clicks and the activity's context menu, builds the adapter through
 * createAdapter and attaches it. init must run before any method that uses listView or
 * emptyTextView.
 */
package com.tencent.qqpadsecure.uilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.uilib.ui.activity.BaseUIActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickListener;
import unnamed.Refresher;

@SuppressWarnings("unchecked")
public abstract class BaseListView<T> extends BaseView implements Refresher{
	protected TextView emptyTextView;
	protected BaseAdapter adapter;
	protected ListView listView;
	private BaseUIActivity activity;
	/**
	 * Guards init so the list layout is inflated and added only once, even if init is called
	 * again.
	 */
	private boolean listInitialized = false;
	protected List<T> dataList = new ArrayList<T>();
	private boolean reloadData = true;
	private View footerView;
	private View headerView;
	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public BaseListView(Context context) {
		super(context);
	}
	public abstract void onItemClick(View v,int position,int type);
	public BaseAdapter getAdapter(){
		return adapter;
	}
	public abstract BaseAdapter createAdapter();
	// 0 if the last touch was on the left half of the list, 1 otherwise
	public final int getTouchSide() {
		int side = 0;
		// lastTouchX is -1 before any touch, so the side is then 0. With a width of 601 the
		// midpoint is 601 / 2 = 300 by integer division, so a touch at x = 300.5 gives 1.
		float sideVar = listView.getLastTouchX();
		if (sideVar < listView.getWidth() / 2) {
			side = 0;
		} else {
			side = 1;
		}
		return side;
	}
	@Override
	public void init(){
		super.init();
		if(listInitialized){
			return;
		}
		// The context must be a BaseUIActivity or this cast throws.
		activity = (BaseUIActivity) context;
		//初始化ListView相关项
		View listLayout = LayoutInflater.from(context).inflate(R.layout.layout_list, null);
		// BaseView's addView override puts this layout inside its main content area, after any
		// info bar that super.init added.
		addView(listLayout,new LinearLayout.LayoutParams(-1, -1));
		// The item_list view in the layout must be a PinnedHeaderListView or this cast throws.
		listView = (PinnedHeaderListView) listLayout.findViewById(R.id.item_list);
		listView.setOnItemClickListener(new ItemClickListener(this));
		activity.registerForContextMenu(listView);
		emptyTextView = (TextView) listLayout.findViewById(R.id.item_empty);
		//初始化Adapter
		if(dataList == null){
			dataList = new ArrayList<T>();
		}
		adapter = createAdapter();
		headerView = null;
		footerView = null;
		if (headerView != null) {
			listView.addHeaderView(headerView);
		}
		if (footerView != null) {
			listView.addFooterView(footerView);
		}		
		listView.setAdapter(adapter);
		listInitialized = true;
	}
	public List<T> getDataList(){
		return dataList;
	}
	public abstract void loadData();
	@Override
	public void refresh(){
		
	}
	public ListView getListView(){
		return listView;
	}
	public final boolean isReloadData() {
		return reloadData;
	}
	@Override
	public final BaseUIActivity getActivity() {
		return activity;
	}
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// A PinnedHeaderListView keeps its old pinned adapter unless the new adapter also
		// implements PinnedHeaderAdapter.
		listView.setAdapter(adapter);
	}
	public void setDataList(List<T> dataList) {
		// Swaps only the reference; the adapter created in init is not rebuilt here.
		this.dataList = dataList;
	}
	public void setEmptyText(int string) {
		emptyTextView.setText(string);
		emptyTextView.setVisibility(View.VISIBLE);
	}
	public void setListView(PinnedHeaderListView listView) {
		this.listView = listView;
	}
	public void setReloadData(boolean reloadData) {
		this.reloadData = reloadData;
	}
}
