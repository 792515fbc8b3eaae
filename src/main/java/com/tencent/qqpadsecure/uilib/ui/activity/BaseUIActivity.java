/*
 * Base for tabbed screens. onCreate inflates the main layout, creates the menu and view providers,
 * and asks the subclass for tab items, views and a listener. It then adds one action bar tab per
 * item. The selected tab's view is shown in the secondary bar. Menu, context-menu and
 * activity-result calls go to that view's content page when it has one. Lifecycle calls go to the
 * current tab view, and on destroy the image loader's thread is told to stop and its cached
 * bitmaps are recycled.
 */
package com.tencent.qqpadsecure.uilib.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.uilib.view.BaseView;
import com.tencent.qqpadsecure.view.tab.BaseTabView;

import java.lang.ref.SoftReference;
import java.util.List;

import unnamed.AsyncImageLoader;
import unnamed.MenuEntry;
import unnamed.MenuItemProvider;
import unnamed.ViewListProvider;

public abstract class BaseUIActivity extends Activity {
	
	/**
	 * Created in onCreate before getTabItems and getTabViews run, because subclasses return data
	 * from these providers.
	 */
	protected MenuItemProvider tabRegistry;
	protected ViewListProvider viewFactory;
	private ActionBar actionBar;
	private ActionBar.TabListener tabListener;
	private List<MenuEntry> tabItems;
	protected List<BaseView> tabViews;
	protected LinearLayout secondaryTabBar;
	/**
	 * Index into tabViews of the selected tab, set by TabSwitchListener; every forwarding method
	 * calls tabViews.get with it, so it must stay within the list.
	 */
	protected int currentTab = 0;
	private AsyncImageLoader imageLoader = null; 
	
	public final AsyncImageLoader getImageLoader(){
		return imageLoader;
	}
	
	public abstract List<MenuEntry> getTabItems();
	public abstract List<BaseView> getTabViews();
	public abstract ActionBar.TabListener getTabListener();
	
	/**
	 * The constructor captures the enclosing activity, and the one instance from getTabListener is
	 * shared by every tab.
	 */
	public final class TabSwitchListener
		implements ActionBar.TabListener
	{
		private BaseUIActivity activity;
		@Override
		public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}

		@Override
		public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// currentTab is updated first so the view added here, and the menu rebuilt by
			// invalidateOptionsMenu, match the new tab; removing all views first keeps a single
			// tab view in the bar.
			activity.currentTab = tab.getPosition();
			activity.secondaryTabBar.removeAllViews();
			BaseTabView tabView = (BaseTabView) activity.tabViews.get(activity.currentTab);
			tabView.prepare();
			tabView.onResume();
			activity.secondaryTabBar.addView(tabView);
			activity.invalidateOptionsMenu();
		}
		
		@Override
		public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			// The action bar calls this for the old tab before onTabSelected for the new one, so
			// currentTab still points at the tab being left.
			if (((BaseTabView) activity.tabViews.get(activity.currentTab)).getContentPage() != null) {
				((BaseTabView) activity.tabViews.get(activity.currentTab)).getContentPage().onDestroy();
			}
		}
		
		public TabSwitchListener(){
			activity = BaseUIActivity.this;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		secondaryTabBar = (LinearLayout) findViewById(R.id.item_secondary_tab_bar);
		findViewById(R.id.item_main);
		
		// Both providers must exist before the abstract getters below run, because subclasses read
		// them there.
		tabRegistry = new MenuItemProvider();
		viewFactory = new ViewListProvider(this);
		actionBar = getActionBar();
		tabListener = getTabListener();
		tabItems = getTabItems();
		tabViews = getTabViews();
		imageLoader = new AsyncImageLoader();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_bg));
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		// Each MenuEntry gives one tab titled by its titleId, all sharing tabListener;
		// setSelectedNavigationItem then selects index currentTab, which is 0 on a new activity.
		for (MenuEntry item : tabItems) {
			ActionBar.Tab tab = actionBar.newTab();
			tab.setText(item.titleId);
			tab.setTabListener(tabListener);
			actionBar.addTab(tab);
		}
		
		actionBar.setSelectedNavigationItem(currentTab);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Options-menu calls go to the current tab's content page; without one, false is returned.
		if (((BaseTabView) tabViews.get(currentTab)).getContentPage() != null) {
			return ((BaseTabView) tabViews.get(currentTab)).getContentPage().onContextItemSelected(item);
		} else {
			return false;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (((BaseTabView) tabViews.get(currentTab)).getContentPage() != null) {
			return ((BaseTabView) tabViews.get(currentTab)).getContentPage().onCreateOptionsMenu(menu);
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed on only when the current tab has a content page; otherwise they are
		// dropped.
		if (((BaseTabView) tabViews.get(currentTab)).getContentPage() != null) {
			((BaseTabView) tabViews.get(currentTab)).getContentPage().onActivityResult(
					requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (((BaseTabView) tabViews.get(currentTab)).getContentPage() != null) {
			((BaseTabView) tabViews.get(currentTab)).getContentPage().onCreateContextMenu(
					menu, menuInfo);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (((BaseTabView) tabViews.get(currentTab)).getContentPage() != null) {
			return ((BaseTabView) tabViews.get(currentTab)).getContentPage()
					.onOptionsItemSelected(item);
		} else {
			return false;
		}
	}
	
    /**
     * The tab view resumes before super.onResume; MainActivity.onDownloadServiceBound also reaches here.
     */
    @Override
    protected void onResume()
    {
        ((BaseTabView)tabViews.get(currentTab)).onResume();
        super.onResume();
    }
    
    @Override
    protected void onPause()
    {
        ((BaseTabView)tabViews.get(currentTab)).onDestroy();
        super.onPause();
    }
    
    @Override
    public void onDestroy()
    {  
        // The loader is created in onCreate, so this check fails only if onCreate did not get that
        // far.
        if(imageLoader != null){  
        	AsyncImageLoader loader = imageLoader;
        	try{
        		// 通知加载线程停止
        		if(loader.thread.isAlive()){
        			loader.stopped = true;
        			synchronized (loader.thread) {
        				loader.thread.notify();
        			}
        		}
        		// 回收缓存中的位图
        		for (SoftReference<Drawable> ref : loader.drawableCache.values()) {  
        			if (ref != null && ref.get() != null) { 
        				Bitmap bitmap = ((BitmapDrawable)ref.get()).getBitmap();
        				if (bitmap != null && !bitmap.isRecycled()) {  
        					bitmap.recycle();  
        				}
        			}
        		}  
        		System.gc();  
        	}catch(Exception e){
        	}
        }
        ((BaseTabView)tabViews.get(currentTab)).onPause();
        super.onDestroy();
    }
	
}
