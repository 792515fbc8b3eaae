/*
 * Fills the system-optimize tab from the process menu and the process pages of the providers,
 * which BaseTabView pairs index by index.
 */
package com.tencent.qqpadsecure.view.tab;

import android.content.Context;

import com.tencent.qqpadsecure.uilib.view.BaseView;

import java.util.List;

import unnamed.MenuEntry;

public class SystemOptimizeTabView extends BaseTabView {

	public SystemOptimizeTabView(Context context) {
		super(context);
	}

	@Override
	protected List<MenuEntry> getMenuItems() {
		return menuProvider.getProcessMenu();
	}

	@Override
	protected List<BaseView> getPages() {
		return viewProvider.getProcessViews();
	}
}
