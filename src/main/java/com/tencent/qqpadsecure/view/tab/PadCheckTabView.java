package com.tencent.qqpadsecure.view.tab;

import android.content.Context;

import com.tencent.qqpadsecure.uilib.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MenuItem2;

public class PadCheckTabView extends BaseTabView {

	public PadCheckTabView(Context context) {
		super(context);
	}

	@Override
	protected List<MenuItem2> getMenuItems() {
		return new ArrayList<MenuItem2>();
	}

	@Override
	protected List<BaseView> getPages() {
		return viewProvider.getPadCheckViews();
	}
}
