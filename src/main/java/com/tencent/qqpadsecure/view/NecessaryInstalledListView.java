/*
 * Shows one ungrouped list of apps fetched from the market manager and reorders it so that items
 * in install states 3 and 2 go to the end. loadData requests up to 1024 entries of list type 2
 * with a NecessaryMarketListener. setAppList lets outside code replace dataList, and refreshData
 * then sorts dataList in place, rebuilds the adapter's single group and shows a welcome hint on a
 * reload when the setting allows it. refresh, menu item 44 and onResume drive reloads through
 * handler message 0 together with the reload flag.
 */
package com.tencent.qqpadsecure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.QQPadApplication;
import com.tencent.tmsecure.entity.RequestInfo;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.MarketManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExtendedSoftwareAdapter;
import unnamed.ItemGroup;
import unnamed.GroupedListAdapter;
import unnamed.ManagerFactory;
import unnamed.NecessaryDownloadRunnable;
import unnamed.NecessaryInstalledAdapter;
import unnamed.NecessaryMarketListener;
import unnamed.SettingsPrefs;
import unnamed.SoftItem;
import unnamed.ToastUtil;

public class NecessaryInstalledListView extends BaseSoftwareListView<SoftItem> {
    
    /**
     * Set in init. refreshData reads it only when the reload flag is set, so init must run before
     * such a refreshData.
     */
    private SettingsPrefs configHelper;

    public NecessaryInstalledListView(Context context) {
        super(context);
    }

    public NecessaryInstalledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Assigns and returns the new list. The adapter's group keeps the old list until refreshData
     * builds a new group from dataList.
     */
    public static List setAppList(NecessaryInstalledListView view, List list) {
        return (view.dataList = list);
    }
    
    @Override
    public final void init() {
        super.init();
        configHelper = ManagerFactory.getSettings();
    }
    
    /**
     * Each call runs NecessaryDownloadRunnable on its own new thread.
     */
    public final void startNecessaryDownload(SoftItem appInfo) {
        Runnable runnable = new NecessaryDownloadRunnable(this, appInfo);
        new Thread(runnable).start();
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu,
            ContextMenu.ContextMenuInfo menuInfo) {
        // 必装的不需要长按菜单
    }

    @Override
    public final void onItemClick(View view, int groupIndex, int childIndex) {
        // groupIndex picks the group and childIndex the item within it. Every item here opens the
        // detail dialog with kind 3.
        SoftItem appInfo = (SoftItem) ((ArrayList<SoftItem>) ((ExtendedSoftwareAdapter) getPinnedAdapter())
                .getGroups().get(groupIndex)).get(childIndex);
        showAppDetailDialog(appInfo, 3);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The findItem(44) guard prevents duplicate refresh entries when the menu is rebuilt.
        if (dataList != null && menu.findItem(44) == null) {
            MenuItem refreshItem = menu.add(0,
                    44, 0,
                    QQPadApplication.getAppContext().getResources().getString(R.string.refresh));
            refreshItem.setIcon(R.drawable.menu_icon_refresh);
            refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Consumes every options selection without acting on it; id 44 is handled in
        // onContextItemSelected.
        return true;
    }

    @Override
    public final void refresh() {
        // Same steps as menu item 44.
        this.setReloadData(true);
        this.handler.sendEmptyMessage(0);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
        case 44:
            this.setReloadData(true);
            this.handler.sendEmptyMessage(0);
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    public final BaseAdapter getAdapter() {
        return (ExtendedSoftwareAdapter) super.getPinnedAdapter();
    }

    @Override
    public final BaseAdapter createAdapter() {
        // Builds a fresh adapter through createPinnedAdapter on each call.
        return createPinnedAdapter();
    }
    
    @Override
    public final void loadData() {
        MarketManager marketManager = ManagerCreator.getInstance().getManager(MarketManager.class);
        RequestInfo reqInfo = new RequestInfo();
        // Type 2, offset 0 and size 1024 ask for the first 1024 entries in one request. Results
        // arrive through NecessaryMarketListener.
        reqInfo.type = 2;
        reqInfo.fetchOffset = 0;
        reqInfo.fetchSize = 1024;
        marketManager.fetchSoftwareList(reqInfo, new NecessaryMarketListener(this));
    }

    @Override
    public final GroupedListAdapter<SoftItem> createPinnedAdapter() {
        List<ItemGroup<SoftItem>> simpleGroups = new
                ArrayList<ItemGroup<SoftItem>>();
        // The single group wraps dataList and has a null title.
        simpleGroups.add(new ItemGroup<SoftItem>(
                dataList, null, 1, false));
        return new NecessaryInstalledAdapter(context,
                simpleGroups, this);
    }

    @Override
    public final int getInfoBarStyle() {
        return 1;
    }
    
    @Override
    public final void onResume() {
        // Reloads only when the list is empty and the reload flag is set. The flag itself is not
        // changed here.
        if (this.dataList.size() == 0 && this.isReloadData()) {
            this.handler.sendEmptyMessage(0);
        }
    }
    
    public final ExtendedSoftwareAdapter getInstalledAdapter() {
        return (ExtendedSoftwareAdapter) super.getPinnedAdapter();
    }
    
    /**
     * Show a hint when the list has been reloaded
     */
    @Override
    public final void refreshData() {
        // installedList is the dataList object itself, so the clear and addAll below reorder
        // dataList in place.
        List<SoftItem> installedList = dataList;
        List<SoftItem> uninstalledList = new ArrayList<SoftItem>();
        List<SoftItem> updateList = new ArrayList<SoftItem>();
        
        for (SoftItem app : installedList) {
            // An item with an install state below zero gets it filled in by getStatusText before
            // the check.
            if (app.getInstallState() < 0) {
                ((ExtendedSoftwareAdapter) getPinnedAdapter()).getStatusText(app);
            }
            
            // Relative order is kept within each part. Example: [B in state 2, A in state 5, C in
            // state 3] becomes [A, B, C]. Items in state 3 or 2 are also removed from getItems()
            // by package name.
            if (app.getInstallState() == 3 ||
                    app.getInstallState() == 2) {
                uninstalledList.add(app);
                ((ExtendedSoftwareAdapter) getPinnedAdapter()).getItems()
                        .remove(app.getPkgName());
            } else {
                updateList.add(app);
            }
        }
        
        installedList.clear();
        installedList.addAll(updateList);
        installedList.addAll(uninstalledList);
        
        ExtendedSoftwareAdapter adapter = (ExtendedSoftwareAdapter) getPinnedAdapter();
        List<ItemGroup<SoftItem>> simpleGroups = new ArrayList<ItemGroup<SoftItem>>();
        simpleGroups.add(new ItemGroup<SoftItem>(
                this.dataList, null, 1, false));
        adapter.updateGroups(simpleGroups);
        ((ExtendedSoftwareAdapter) getPinnedAdapter()).notifyDataSetChanged();
        handler.sendEmptyMessage(1);
        
        // The hint appears only on a reload with the setting enabled. The flag is cleared
        // afterwards either way.
        if (this.isReloadData() && this.configHelper.isNecessaryInstalledDialogEnabled()) {
            ToastUtil.showLongToastRes(context,
                    R.string.hint_necessary_installed_welcome_text);
        }
        
        setReloadData(false);
    }
}
