/*
 * Lays out a main tab as an optional sub-tab bar above a content area that holds one page at a
 * time. Subclasses supply the menu entries and the pages. prepare builds everything lazily on its
 * first call and shows page 0, and selectPage swaps pages, passing onDestroy to the old page and
 * onResume to the new one. The menu entry at index i and the page at index i describe the same
 * sub-tab, so the two lists must line up.
 */
package com.tencent.qqpadsecure.view.tab;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.uilib.view.BaseView;

import java.util.List;

import unnamed.MenuEntry;
import unnamed.MenuItemProvider;
import unnamed.ViewListProvider;

/**
 * 主标签页: a sub-tab bar (only with more than one menu entry) above the selected page. Each tab
 * has its own providers, because a provider refills one list on every call.
 */
public abstract class BaseTabView extends BaseView {
	protected MenuItemProvider menuProvider;
	protected ViewListProvider viewProvider;
	private List<MenuEntry> menuItems;
	private List<BaseView> pages;
	/**
	 * One flag per page, parallel to pages, recording whether init has run for that page.
	 */
	private boolean[] initialized;
	private LinearLayout subTabBar;
	private LinearLayout content;
	/**
	 * Stays at -1 until prepare shows the first page; while it is -1, getContentPage returns null.
	 */
	private int currentPage = -1;

	public BaseTabView(Context context) {
		super(context);
		menuProvider = new MenuItemProvider();
		viewProvider = new ViewListProvider(context);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
	}

	protected abstract List<MenuEntry> getMenuItems();

	protected abstract List<BaseView> getPages();

	/**
	 * Runs on every selection of the tab; the bar and the pages are built on the first call only.
	 */
	public void prepare() {
		if (pages != null) {
			return;
		}
		menuItems = getMenuItems();
		pages = getPages();
		// pages must hold at least one entry, because prepare ends by showing index 0.
		initialized = new boolean[pages.size()];
		if (menuItems.size() > 1) {
			subTabBar = new LinearLayout(context);
			for (int i = 0; i < menuItems.size(); i++) {
				TextView entry = new TextView(context);
				entry.setId(menuItems.get(i).id);
				entry.setText(menuItems.get(i).titleId);
				entry.setGravity(Gravity.CENTER);
				entry.setPadding(20, 10, 20, 10);
				// Copies the loop index into a final local so that each listener selects its own
				// page.
				final int index = i;
				entry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectPage(index);
					}
				});
				subTabBar.addView(entry);
			}
			addRawView(subTabBar, new LinearLayout.LayoutParams(-1, -2));
		}
		content = new LinearLayout(context);
		addRawView(content, new LinearLayout.LayoutParams(-1, -1));
		showPage(0);
	}

	/**
	 * 切换子标签: the page left gets onDestroy, as a page does when its main tab is left.
	 */
	public void selectPage(int index) {
		// Selecting the page already shown does nothing, so that page is not destroyed and
		// resumed.
		if (index == currentPage) {
			return;
		}
		getContentPage().onDestroy();
		showPage(index);
		getContentPage().onResume();
		// Asks the activity to rebuild its options menu after the page change.
		getActivity().invalidateOptionsMenu();
	}

	private void showPage(int index) {
		currentPage = index;
		BaseView page = pages.get(index);
		// init adds content again on a second call, so each page is inited on its first show only
		if (!initialized[index]) {
			page.init();
			initialized[index] = true;
		}
		content.removeAllViews();
		content.addView(page, new LinearLayout.LayoutParams(-1, -1));
		if (subTabBar != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				MenuEntry item = menuItems.get(i);
				TextView entry = (TextView) subTabBar.getChildAt(i);
				// Entry i of the bar is child i, because prepare adds only entries to subTabBar,
				// in menu order. The selected entry gets the active icon above its text and the
				// focus color.
				int icon = i == index ? item.activeIcon : item.defaultIcon;
				entry.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
				entry.setTextColor(i == index ? getResources().getColor(R.color.tab_bar_text_color_focus)
						: 0xff808080);
			}
		}
	}

	public BaseView getContentPage() {
		return currentPage < 0 ? null : pages.get(currentPage);
	}

	@Override
	public void onResume() {
		if (getContentPage() != null) {
			getContentPage().onResume();
		}
	}

	@Override
	public void onDestroy() {
		if (getContentPage() != null) {
			getContentPage().onDestroy();
		}
	}

	/**
	 * Only pages already inited get onPause: their onPause undoes what init registered.
	 */
	@Override
	public void onPause() {
		// The null check on pages lets a pause that comes before prepare pass without touching
		// initialized.
		for (int i = 0; pages != null && i < pages.size(); i++) {
			if (initialized[i]) {
				pages.get(i).onPause();
			}
		}
	}
}
