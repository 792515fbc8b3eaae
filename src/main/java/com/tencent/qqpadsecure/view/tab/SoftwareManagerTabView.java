/*
 * Fills the software tab from the software menu and the software pages of the providers. A menu
 * with more than one entry adds the sub-tab bar.
 */
package com.tencent.qqpadsecure.view.tab;

import android.content.Context;

import com.tencent.qqpadsecure.uilib.view.BaseView;

import java.util.List;

import unnamed.MenuEntry;

public class SoftwareManagerTabView extends BaseTabView {

	public SoftwareManagerTabView(Context context) {
		super(context);
	}

	@Override
	protected List<MenuEntry> getMenuItems() {
		return menuProvider.getSoftwareMenu();
	}

	@Override
	protected List<BaseView> getPages() {
		return viewProvider.getSoftwareViews();
	}
}
