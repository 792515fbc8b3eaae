/*
 * Gives the pad-check tab an empty menu list, so prepare builds no sub-tab bar and shows the first
 * of the pad-check pages on its own.
 */
package com.tencent.qqpadsecure.view.tab;

import android.content.Context;

import com.tencent.qqpadsecure.uilib.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MenuEntry;

public class PadCheckTabView extends BaseTabView {

	public PadCheckTabView(Context context) {
		super(context);
	}

	@Override
	protected List<MenuEntry> getMenuItems() {
		return new ArrayList<MenuEntry>();
	}

	@Override
	protected List<BaseView> getPages() {
		return viewProvider.getPadCheckViews();
	}
}
