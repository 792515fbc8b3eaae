/*
 * Fills the network tab with the network menu entries from menuProvider and the network pages from
 * viewProvider, which BaseTabView.prepare pairs by index.
 */
package com.tencent.qqpadsecure.view.tab;

import android.content.Context;

import com.tencent.qqpadsecure.uilib.view.BaseView;

import java.util.List;

import unnamed.MenuEntry;

public class NetworkManagerTabView extends BaseTabView {

	public NetworkManagerTabView(Context context) {
		super(context);
	}

	@Override
	protected List<MenuEntry> getMenuItems() {
		return menuProvider.getNetworkMenu();
	}

	@Override
	protected List<BaseView> getPages() {
		return viewProvider.getNetworkViews();
	}
}
