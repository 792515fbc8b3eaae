/*
 * A screen that inflates layout_pad_check_list_main and adds it at full width with weight 1. It
 * accepts the clear, process-list and scan-result callbacks and the lifecycle calls, but does
 * nothing in any of them.
 */
package com.tencent.qqpadsecure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.uilib.view.BaseView;
import com.tencent.tmsecure.entity.VirusScanResult;

import java.util.List;

import unnamed.SoftItem;

public class PadCheckViewList extends BaseView implements
		DataClearView.ClearCallback, ProcessManagerView.KillProcessListener,
		ScanResultView.ClearDataListener {
	public PadCheckViewList(Context context) {
		super(context);
	}

	public PadCheckViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onCleared(List<SoftItem> resultList) {
	}

	@Override
	public final void init() {
		super.init();

		View padCheckList = inflater.inflate(R.layout.layout_pad_check_list_main, null);
		// -1 fills the parent's width and -2 wraps the content's height, and weight 1 lets the
		// list take the remaining space.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lp.weight = 1;
		addView(padCheckList, lp);
	}

	@Override
	public final void onProcessListUpdated(List<SoftItem> noused, List<SoftItem> noused2) {
	}

	@Override
	public final void onClearData(List<VirusScanResult> resultList) {

	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onPause() {

	}

	@Override
	public final void onDestroy() {

	}
}
