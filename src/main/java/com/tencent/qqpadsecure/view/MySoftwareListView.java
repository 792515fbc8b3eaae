/*
 * Builds a three-group app list (download manager, update software, all software) and keeps it in
 * step with the download service, the local download folder and package install and removal
 * broadcasts. loadData fills allList from the installed apps, asks the market manager for list
 * info, starts size calculation, rebuilds downloadList from download tasks and uninstalled apks,
 * and starts a refresh thread. replaceDownloadItem and applyScanResult swap in a new downloadList
 * and then queue handler message 2, while refreshData hands the groups from buildTabList to the
 * adapter. Code outside the class reaches the private state through the static accessors.
 */
package com.tencent.qqpadsecure.view;

import BELNONOR.AnalyseInfo;
import BELNONOR.FeatureKey;
import BELNONOR.SoftFeature;
import BELNONOR.SoftKey;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.qq.jce.wup.UniPacket;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.service.QQPadApplication;
import com.tencent.tccdb.TccCryptor;
import com.tencent.tmsecure.entity.RequestInfo;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.MarketManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConverter;
import unnamed.AppInfoAdapter;
import unnamed.AppReportDialog;
import unnamed.ConfirmDownloadListener;
import unnamed.DownloadAdapter;
import unnamed.DownloadRecord;
import unnamed.DownloadObserver;
import unnamed.ItemGroup;
import unnamed.GroupedListAdapter;
import unnamed.MySoftwareHandler;
import unnamed.PackageRemovedReceiver;
import unnamed.ListRefreshRunnable;
import unnamed.MarketListener;
import unnamed.PackageAddedReceiver;
import unnamed.SizeFinishedListener;
import unnamed.SoftItem;
import unnamed.SoftItemSnapshot;
import unnamed.SoftwareListAdapter;
import unnamed.SoftwareLoadThread;
import unnamed.ToastUtil;

public class MySoftwareListView extends BaseSoftwareListView<SoftItem> {
    /**
     * Most changes replace these three lists wholesale (loadData, setUpdateList,
     * replaceDownloadItem, applyScanResult, refreshUpdateList). Only the menu handlers and
     * removeFromUpdateList remove single items from the current list.
     */
    private List<SoftItem> updateList;
    private List<SoftItem> downloadList;
    private List<SoftItem> allList;
    /**
     * Both fields are read or written here only through the static accessors. refreshInterval is
     * 2000 and lastUpdateTime starts at 0.
     */
    private long refreshInterval;
    private long lastUpdateTime;
    
    /**
     * Must be set before refreshUpdateList or any menu action runs, because getDownloadedAppList
     * and the menu handlers call it without a null check; only loadData checks it for null.
     */
    public DownloadService.DownloadBinder downloadController;
    private DownloadService.Listener downloadListener;
    private BroadcastReceiver packageAddedReceiver;
    private BroadcastReceiver packageRemovedReceiver;
    
    private Handler downloadEventHandler;
    /**
     * In this class it is only read, as a copied list, through getPendingTasks.
     */
    private Hashtable<String, SoftItem> pendingTasks;

    /**
     * Both constructors run the same field setup, so any new state must be added to both.
     */
    public MySoftwareListView(Context context) {
        super(context);
        updateList = new ArrayList<SoftItem>();
        downloadList = new ArrayList<SoftItem>();
        allList = new ArrayList<SoftItem>();
        refreshInterval = 2000L;
        lastUpdateTime = 0;
        pendingTasks = new Hashtable<>();
        downloadEventHandler = new MySoftwareHandler(this);
        downloadListener = new DownloadObserver(this);
        packageAddedReceiver = new PackageAddedReceiver(this);
        packageRemovedReceiver = new PackageRemovedReceiver(this);
    }

    public MySoftwareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateList = new ArrayList<SoftItem>();
        downloadList = new ArrayList<SoftItem>();
        allList = new ArrayList<SoftItem>();
        refreshInterval = 2000L;
        lastUpdateTime = 0;
        pendingTasks = new Hashtable<>();
        downloadEventHandler = new MySoftwareHandler(this);
        downloadListener = new DownloadObserver(this);
        packageAddedReceiver = new PackageAddedReceiver(this);
        packageRemovedReceiver = new PackageRemovedReceiver(this);
    }

    // Accessors used by the helper classes of this view
    public static long setLastUpdateTime(MySoftwareListView view, long time) {
        view.lastUpdateTime = time;
        return time;
    }

    public static List setUpdateList(MySoftwareListView view, List list) {
        view.updateList = list;
        return list;
    }

    public static Handler handlerOf(MySoftwareListView view) {
        return view.downloadEventHandler;
    }

    public static long getLastUpdateTime(MySoftwareListView view) {
        return view.lastUpdateTime;
    }

    public static long getRefreshInterval(MySoftwareListView view) {
        return view.refreshInterval;
    }

    public static List getUpdateList(MySoftwareListView view) {
        return view.updateList;
    }

    public static DownloadService.Listener getDownloadListener(MySoftwareListView view) {
        return view.downloadListener;
    }

    public static List getAllList(MySoftwareListView view) {
        return view.allList;
    }

    /**
     * Returns a fresh ArrayList of the table's values, so callers can change it without touching
     * pendingTasks. Hashtable gives the values in no defined order.
     */
    public static List<SoftItem> getPendingTasks(MySoftwareListView view) {
        return new ArrayList<SoftItem>(view.pendingTasks.values());
    }

    /** Apk files in the download folder which are not installed **/
    private List<SoftItem> getUninstalledApkList() {
        Iterator<SoftItem> iterator;
        List<SoftItem> uninstalledList = new ArrayList<SoftItem>();

        // Any exception ends the scan. The apks checked before it stay in the result, and if the
        // folder query itself fails the result is empty.
        try {
            // query all apk files in the download folder
            List<SoftItem> list = AppConverter.fromEntities(softwareManager.getApkList(
                    new File(DownloadService.downloadRoot), new String[0], true, false), true);

            for (iterator = list.iterator(); iterator.hasNext();) {
                SoftItem downApp = iterator.next();
                // The check gets both the package name and the version code, so the result depends
                // on the version as well as the name.
                boolean exist = softwareManager.isPackageInstalled(
                        downApp.getPkgName(),
                        downApp.getVersionCode());

                if (!exist) {
                    uninstalledList.add(downApp);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return uninstalledList;
    }

    /**
     * Builds download entries from two sources on downloadController, in this order: running tasks
     * get install state 4, then getActiveRecords entries get state 7, state 2 and are marked
     * selected.
     */
    private List<SoftItem> getDownloadedAppList() {
        List<SoftItem> list = new ArrayList<SoftItem>();

        // get downloading entities
        List<SoftItemSnapshot> downloadingTasks = downloadController.getDownloadingTasks();
        
        for (SoftItemSnapshot task : downloadingTasks) {
            SoftItem app = AppConverter.fromDownloadItem(task);
            app.setApk(true);
            app.setInstallState(4);
            list.add(app);
        }

        // get wait-to-install entities
        List<DownloadRecord> activeEntityList = downloadController.getActiveRecords();
        for (DownloadRecord entity : activeEntityList) {
            SoftItem app = new SoftItem();
            
            app.setPkgName(entity.pkgName);
            app.setVersionCode(entity.versionCode);
            app.setSize(entity.fileSize);
            app.setCertMD5(entity.certMd5);
            // Both the description and the app path carry the record's URL, not a local file path.
            app.setDescription(entity.url);
            app.setAppPath(entity.url);
            app.setAppName(entity.appName);
            app.setFileSize(entity.fileSize);
            // The flag takes the current length of the package's temporary file, cast to int.
            // File.length returns 0 when the file does not exist.
            File tmp = DownloadService.tmpFile(entity.pkgName);
            app.setFlag((int) tmp.length());
            app.setSelected(true);
            app.setState(2);
            app.setApk(true);
            app.setInstallState(7);
            list.add(app);
        }

        return list;
    }

    /** display filtering group list **/
    private List<ItemGroup<SoftItem>> buildTabList() {
        List<ItemGroup<SoftItem>> simpleGroups = new ArrayList<ItemGroup<SoftItem>>();
        simpleGroups.add(new ItemGroup<SoftItem>(downloadList,
                context.getString(R.string.download_manager), 0));
        simpleGroups.add(new ItemGroup<SoftItem>(updateList,
                context.getString(R.string.update_software), 0));
        simpleGroups.add(new ItemGroup<SoftItem>(allList,
                context.getString(R.string.all_software), 0));

        // join all data of the three groups together
        dataList.clear();
        // dataList follows the group order. With group sizes 2, 3 and 40, download items sit at
        // 0–1, update items at 2–4 and installed apps start at 5.
        dataList.addAll(downloadList);
        dataList.addAll(updateList);
        dataList.addAll(allList);

        // Set status text
        for (SoftItem app : dataList) {
            ((DownloadAdapter) getPinnedAdapter()).getStatusText(app);
        }

        return simpleGroups;
    }

    @Override
    public final void init() {
        // Runs super.init first, then registers the two package receivers.
        super.init();
        IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        // These registrations are undone in onPause, so each init is paired with one onPause.
        context.registerReceiver(packageAddedReceiver, filter);

        filter = new IntentFilter("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        context.registerReceiver(packageRemovedReceiver, filter);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) {
        // MySoftwareListView中单个的App按钮长按菜单
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        // 当前列表被点击的左0右1
        int leftRightSide = getTouchSide();
        // Each adapter row holds up to two items: left at index 0 and right at index 1. A long
        // press on the right side of a one-item row gets no menu.
        if (leftRightSide == 1 &&
            ((ArrayList<SoftItem>) ((DownloadAdapter) getPinnedAdapter()).getGroups().get(position)).size() < 2) {
            return;
        }
        SoftItem app = ((ArrayList<SoftItem>) ((DownloadAdapter) getPinnedAdapter()).getGroups()
                .get(position)).get(leftRightSide);
        // 某些特殊列表条目没有这个信息，需要及时更新
        int installState = app.getInstallState();
        if (installState < 0) {
            ((SoftwareListAdapter) adapter).getStatusText(app);
            installState = app.getInstallState();
        }
        // The ids added here are the ones onOptionsItemSelected switches on: 8 stop, 9 continue, 1
        // detail, 10 cancel, 2 install, 3 delete, 6 update, 5 open, 7 uninstall. Any install state
        // other than 4, 5, 7, 8, 3 or 2 adds no items.
        if (installState == 4) {
            menu.add(0, 8, 0, context
                    .getString(R.string.stop_download));
            menu.add(0, 1, 1, context.getString(R.string.detail));
            menu.add(0, 10, 2,
                    context.getString(R.string.cancel_download));
        } else if (installState == 5
                || installState == 7) {
            menu.add(0, 9, 0, context
                    .getString(R.string.go_on_download));
            menu.add(0, 1, 1, context.getString(R.string.detail));
            menu.add(0, 10, 2,
                    context.getString(R.string.cancel_download));
        } else if (installState == 8) {
            menu.add(0, 2, 0, context.getString(R.string.install));
            menu.add(0, 1, 1, context.getString(R.string.detail));
            menu.add(0, 3, 2,
                    context.getString(R.string.delete));
        } else if (installState == 3) {
            menu.add(0, 6, 0, context.getString(R.string.update));
            menu.add(0, 5, 1, context.getString(R.string.open_run));
            menu.add(0, 1, 2, context.getString(R.string.detail));
            menu.add(0, 7, 3, context.getString(R.string.uninstall));
        } else if (installState == 2) {
            menu.add(0, 5, 0, context.getString(R.string.open_run));
            menu.add(0, 1, 1, context.getString(R.string.detail));
            menu.add(0, 7, 2, context.getString(R.string.uninstall));
        }
    }

    @Override
    public final void onItemClick(View view, int position, int leftRightSide) {
        // 点击某一单个App后显示App详情的对话框
        SoftItem appInfo = (SoftItem) ((ArrayList<SoftItem>) ((DownloadAdapter) getPinnedAdapter())
                .getGroups().get(position)).get(leftRightSide);
        // Dialog kind 2 is used for items found in downloadList (contains uses equals), and kind 1
        // for all others.
        showAppDetailDialog(appInfo, downloadList.contains(appInfo) ? 2 : 1);
    }
    
    /**
     * Opens the uninstall confirmation with the same dialog setup as context item 7.
     */
    public final void showAppActions(SoftItem appInfo) {
        AppReportDialog dialog = new AppReportDialog(context);
        dialog.setCallback(new AppInfoAdapter(this, dialog));
        dialog.confirmUninstall(appInfo, true);
    }

    /**
     * Replace the download item in list
     */
    public final void replaceDownloadItem(SoftItemSnapshot entity, int kind) {
        // Works on a copy and then swaps the field, so the old list object is never changed. The
        // replacement always gets install state 7, whatever the entity's own state. A package the
        // list does not hold yet goes in front, as applyScanResult adds missing ones.
        List<SoftItem> list = new ArrayList<SoftItem>(downloadList);

        int index = indexOfPackage(entity, list);

        SoftItem soft = AppConverter.fromDownloadItem(entity);
        soft.setInstallState(7);
        if (index < 0) {
            // Example: a new package x with list [a, b] gives [x, a, b], while an entity for b
            // replaces the item at index 1.
            list.add(0, soft);
        } else {
            list.set(index, soft);
        }
        downloadList = list;

        // update the display
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
    }

    /**
     * Get the item index of the package, -1 if it is not in the list
     */
    private static int indexOfPackage(SoftItemSnapshot entity, List<SoftItem> list) {
        int index = 0;

        for (SoftItem app : list) {
            if (app.getPkgName().equals(entity.pkgName)) {
                return index;
            }

            index++;
        }
        return -1;
    }

    /**
     * Apply result of the scanning local disk
     */
    public final void applyScanResult(Hashtable<String, SoftItemSnapshot> allEntities,
            int installStatus, boolean updateSize, boolean updatePath) {
        // The list is copied, but the SoftItem objects are shared. State, size, path and icon
        // changes therefore also reach items still held by the old downloadList.
        List<SoftItem> tmpList = new ArrayList<SoftItem>(downloadList);
        for (SoftItem soft : tmpList) {
            SoftItemSnapshot entity = allEntities.get(soft.getPkgName());
            if (entity != null) {
                // Every matched item gets installStatus and the entity's fileSize as its size.
                // fileSize is overwritten with lastPollBytes only when updateSize is set, and path
                // and icon only when updatePath is set.
                soft.setInstallState(installStatus);
                soft.setSize(entity.fileSize);

                if (updateSize) {
                    soft.setFileSize(entity.lastPollBytes);
                }

                if (updatePath) {
                    // The path is recomputed from the package name, not taken from the entity.
                    File apkFile = DownloadService.apkFile(soft
                            .getPkgName());

                    soft.setAppPath(apkFile.getAbsolutePath());
                    soft.setAppIcon(softwareManager.getApkIcon(soft
                            .getAppPath()));
                }
            }
        }

        // add missing local apk files
        prependMissingApps(tmpList, allEntities);

        // update and then display
        downloadList = tmpList;
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
    }

    /**
     * Any package in allEntities with no same-named item in list is converted and put at the head.
     * Each one goes to index 0 of tmpList, so if the Hashtable yields missing keys x then y, list
     * becomes [y, x, old items…]. Hashtable key order is not defined.
     */
    private static void prependMissingApps(List<SoftItem> list,
            Hashtable<String, SoftItemSnapshot> allEntities) {
        // add missing local apk files
        boolean missing;
        List<SoftItem> tmpList = new ArrayList<SoftItem>();
        for (String pname : allEntities.keySet()) {
            missing = true;

            for (SoftItem tmpSoft : list) {
                if (pname.equals(tmpSoft.getPkgName())) {
                    missing = false;
                    break;
                }
            }

            if (missing) {
                SoftItem soft = AppConverter
                        .fromDownloadItem(allEntities.get(pname));
                tmpList.add(0, soft);
            }
        }

        list.addAll(0, tmpList);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // 顶部菜单
        if (getDataList() != null && menu.findItem(44) == null) {
            // Refresh gets order 2 and update-all gets order 1, so update-all comes first in menu
            // order.
            MenuItem refreshItem = menu.add(0,
                    44, 2,
                    QQPadApplication
                            .getAppContext().getResources().getString(R.string.refresh));
            refreshItem.setIcon(R.drawable.menu_icon_refresh);
            refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            // 全部更新
            menu.add(0, 43, 1, QQPadApplication.getAppContext().getResources().getString(R.string.update_software));
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The ids handled here are the context menu ids from onCreateContextMenu. The touched item
        // is looked up again from the row position and getTouchSide().
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        SoftItem app = ((ArrayList<SoftItem>) ((DownloadAdapter) getPinnedAdapter()).getGroups()
                .get(menuInfo.position))
                .get(getTouchSide());
        switch (item.getItemId()) {
        case 8:
            this.downloadController.removeTask(app.getPkgName());
            break;
        case 9:
            // The status returned by checkDownloadStatus is passed straight to executeAction.
            int checkStatus = this.downloadController.checkDownloadStatus(app);
            this.downloadController.executeAction(app, checkStatus);
            break;
        case 2: {
            installApk(app.getAppPath());
        }
            break;
        case 1: {
            showAppDetailDialog(app, downloadList.contains(app) ? 2 : 1);
        }
            break;
        case 5: {
            launchApp(app.getPkgName());
        }
            break;
        case 6:
            // Does the same as removeFromUpdateList.
            updateList.remove(app);
            super.startDownload(app, downloadController);
            handler.sendEmptyMessage(2);
            break;
        case 3:
            File file = new File(app.getAppPath());
            // The item is dropped and the toast shown only when the file exists and delete
            // succeeds; otherwise the list stays as it was and no message is shown.
            if (file.exists() && file.delete()) {
                downloadList.remove(app);
                handler.sendEmptyMessage(2);
                ToastUtil.showLongToastRes(context, R.string.hint_delete_successfully_text);
            }
            break;
        case 10:
            // The item leaves the list and a display update is queued before the download task is
            // deleted.
            downloadList.remove(app);
            handler.sendEmptyMessage(2);

            // remove download task simultaneously
            this.downloadController.deleteTask(app.getPkgName());
            break;
        case 7: {
            // 卸载
            AppReportDialog dialog = new AppReportDialog(context);
            dialog.setCallback(new AppInfoAdapter(this, dialog));
            dialog.confirmUninstall(app, true);
        }

            break;
        default:
            break;
        }
        // Always returns false, whatever the id.
        return false;
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Ids 43 and 44 are the ones onCreateOptionsMenu adds.
        switch (item.getItemId()) {
        case 43:
            // 检查可更新的是否为零，比较磁盘剩余空间
            List<SoftItem> updateList = new ArrayList<SoftItem>();
            // Updatable items are those with flag 1, and their sizes are summed. Example: sizes
            // 10, 20 and 30 give 60, and the dialog opens only when infoBar.getSdFreeBytes() returns more than
            // 60. With no such items, only a hint is shown.
            long totalSize = 0;
            for (SoftItem softItem : getDataList()) {
                if (softItem.getFlag() == 1) {
                    updateList.add(softItem);
                    totalSize += softItem.getSize();
                }
            }
            if (updateList.size() == 0) {
                ToastUtil.showLongToastRes(context, R.string.hint_no_update_app);
            } else if (infoBar.getSdFreeBytes() - totalSize <= 0) {
                ToastUtil.showToastRes(context, R.string.hint_sdcard_no_enough_memory);
            } else {
                String text = String.format(context
                        .getString(R.string.hint_sure_to_update_all_text),
                        updateList.size());
                new AlertDialog.Builder(context,
                        AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(R.string.QQ_AN_QUAN_ZHU_SHOU_TI_XING_NIN)
                        .setMessage(text)
                        .setPositiveButton(R.string.ok,
                                new ConfirmDownloadListener(this, updateList))
                        .setNegativeButton(R.string.cancel, null).show();
            }
            break;
        case 44:
            // Refresh only queues handler message 0; unlike the other view, the reload flag is not
            // set here.
            this.handler.sendEmptyMessage(0);
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Same steps as context item 6, for callers outside the menu handlers.
     */
    public final void removeFromUpdateList(SoftItem app) {
        updateList.remove(app);
        super.startDownload(app, downloadController);
        handler.sendEmptyMessage(2);
    }

    @Override
    public final BaseAdapter getAdapter() {
        return (DownloadAdapter) super.getPinnedAdapter();
    }
    
    @Override
    public final BaseAdapter createAdapter() {
        // Each call builds groups through buildTabList, which also rebuilds dataList as a side
        // effect.
        return new DownloadAdapter(context, buildTabList(), this,
                1, false);
    }

    @Override
    public final void loadData() {
        List<SoftItem> tmplist = new ArrayList<SoftItem>();

        List<SoftItem> tmpAllList = AppConverter.fromEntities(
                softwareManager.getAllInstalledApp(1, true, true, true, 0), false);

        // allList gets style 0 before it is shown. Until buildTabList runs, dataList holds only
        // the installed apps.
        setSoftwareStyle(tmpAllList, 0);
        allList = tmpAllList;
        tmplist.addAll(0, allList);

        this.dataList = tmplist;
        handler.sendEmptyMessage(2);

        // The soft keys are built from a copy of allList.
        List<SoftKey> softKeys = AppConverter.toSoftKeys(new ArrayList<SoftItem>(allList));
        MarketManager marketManager = ManagerCreator.getInstance().getManager(MarketManager.class);
        RequestInfo reqInfo = new RequestInfo();
        reqInfo.type = 0;
        marketManager.fetchMySoftwareListInfo(reqInfo, softKeys, new MarketListener(this));
        // 计算软件大小
        softwareManager.getAppSize(dataList, new SizeFinishedListener(this));
        // downloadList is rebuilt before the second display update so that update can include
        // downloads. This needs downloadController to be set.
        refreshUpdateList();
        handler.sendEmptyMessage(2);

        // connect to download service
        if (downloadController != null) {
            this.downloadController.setListener(this.downloadListener);
        }

        // 刷新列表线程
        new Thread(new ListRefreshRunnable(this)).start();
    }

    @Override
    public final List<SoftItem> getDataList() {
        return super.getDataList();
    }

    /**
     * Notifies adapter to update its groups and then redisplay items
     */
    @Override
    public final void refreshData() {
        ((DownloadAdapter) getPinnedAdapter()).updateGroups(buildTabList());
        ((DownloadAdapter) getPinnedAdapter()).notifyDataSetChanged();
        handler.sendEmptyMessage(1);
        // The reload flag is cleared after each refresh.
        if (isReloadData()) {
            setReloadData(false);
        }
    }

    @Override
    public final GroupedListAdapter<SoftItem> createPinnedAdapter() {
        return new DownloadAdapter(context, buildTabList(), this,
                1, false);
    }

    @Override
    public final boolean hasPinnedHeader() {
        return true;
    }

    @Override
    public final int getInfoBarStyle() {
        return 1;
    }

    @Override
    public final void onResume() {
        // A new SoftwareLoadThread starts on each resume; super.onResume is not called.
        SoftwareLoadThread loadThread = new SoftwareLoadThread(this);
        loadThread.start();
    }

    @Override
    public final void onPause() {
        // Undoes the registrations from init. Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so this relies on init
        // having run before each pause.
        context.unregisterReceiver(packageAddedReceiver);
        context.unregisterReceiver(packageRemovedReceiver);
        super.onPause();
    }
    
    public static void loadWhiteSoftList(MySoftwareListView view) {
        // These are fixed indices into the decoded list, and indices past its end are skipped.
        // With 30 entries, only indices 0, 18 and 29 give names.
        int[] trustedSoftwares = new int[] { 0, 18, 29, 38, 44, 45 };

        List<AnalyseInfo> softs = null;
        // read features from assets/white_soft.wdb
        AssetManager assets = view.context.getAssets();
        // Reads the asset into memory, decrypts it with TccCryptor, decodes it as a UniPacket and
        // takes the vecAnalyseInfo list. Any failure leaves softs null, and then no request is
        // made.
        try {
            InputStream in = assets.open("white_soft.wdb");
            BufferedInputStream buffer = new BufferedInputStream(in);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while (-1 != (len = buffer.read(buf))) {
                out.write(buf, 0, len);
            }
            buffer.close();
            byte[] bytes = out.toByteArray();

            UniPacket unipacket = new UniPacket();
            unipacket.setEncodeName("UTF-8");
            unipacket.decode(TccCryptor.decrypt(view.context, bytes, null));

            softs = (List<AnalyseInfo>) unipacket.get("vecAnalyseInfo");
        } catch (Exception e) {
            e.printStackTrace();
            softs = null;
        }

        if (softs != null) {
            int softsSize = softs.size();
            List<String> softNames = new ArrayList<String>();
            for (int i = 0; i < trustedSoftwares.length; i++) {
                if (trustedSoftwares[i] < softsSize) {
                    softNames.add(softs.get(trustedSoftwares[i]).getFeatureKey().getUniCode());
                }
            }

            ArrayList<SoftFeature> vecSoftFeature = new ArrayList<SoftFeature>();
            // Only dataList items whose package name equals one of the collected codes are sent.
            // Null strings become empty strings, and the size is cast to int.
            for (SoftItem soft : view.dataList) {
                if (softNames.contains(soft.getPkgName())) {
                    SoftFeature feature = new SoftFeature();
                    FeatureKey featureKey = new FeatureKey();
                    String stringValue = soft.getPkgName();
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    featureKey.setUniCode(stringValue);
                    stringValue = soft.getAppName();
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    featureKey.setSoftName(stringValue);
                    stringValue = soft.getVersion();
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    featureKey.setVersion(stringValue);
                    featureKey.setVersionCode(soft.getVersionCode());
                    stringValue = soft.getCertMD5();
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    featureKey.setCert(stringValue);
                    featureKey.setFileSize((int) soft.getSize());
                    feature.setFeatureKey(featureKey);
                    feature.setRequestType(4);
                    vecSoftFeature.add(feature);
                }
            }

            // No request is made when nothing matched. fetchAnalyseInfo is called with no
            // callback.
            if (vecSoftFeature.size() > 0) {
                RequestInfo info = new RequestInfo();
                info.type = 0;
                MarketManager marketManager = ManagerCreator.getInstance().getManager(MarketManager.class);
                marketManager.fetchAnalyseInfo(info, vecSoftFeature, null);
            }
        }
    }

    /**
     * Rebuild the download list from the download tasks and the local apk files
     */
    public final List<SoftItem> refreshUpdateList() {
        // Download entries come first, then the uninstalled apks. Nothing removes duplicates, so a
        // package can appear in both parts.
        List<SoftItem> tmpDownloadList = new ArrayList<SoftItem>();
        tmpDownloadList.addAll(getDownloadedAppList());
        tmpDownloadList.addAll(getUninstalledApkList());

        downloadList = tmpDownloadList;

        // The returned list is the same object now held in downloadList.
        return tmpDownloadList;
    }
}
