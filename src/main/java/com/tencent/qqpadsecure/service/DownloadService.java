/*
 * Runs app downloads as a bound service. Clients use DownloadBinder to check a package's status,
 * queue downloads, remove or delete them and read progress. executeAction starts at most three
 * downloads through WgetDownloader and parks the rest in waitingList, keeping taskMap, both lists
 * and the database record in step under lock. Results go to CallbackHandler on its own thread as
 * numbered messages; it updates records, notifications and the Listener and installs finished
 * files. checkTask is posted to the work thread when the first download starts, and onCreate must
 * run before any binder call because it builds every collection, lock and thread.
 */
package com.tencent.qqpadsecure.service;

import BELNONOR.DownSoftInfo;
import BELNONOR.FeatureKey;
import BELNONOR.SoftFeature;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.tencent.tmsecure.entity.RequestInfo;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.MarketManager;
import com.tencent.tmsecure.service.manager.SoftwareManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.DownloadInfoDao;
import unnamed.DownloadRecord;
import unnamed.DownloadReportTask;
import unnamed.DownloadRunnable;
import unnamed.ActionStats;
import unnamed.ManagerFactory;
import unnamed.NotificationHelper;
import unnamed.SoftInfoListener;
import unnamed.SoftItem;
import unnamed.SoftItemSnapshot;
import unnamed.Logger;
import unnamed.WgetDownloader;

public class DownloadService extends Service {
    /**
     * Finished apk files go directly under this root, while partial files and logs go under tmp.
     * The path is fixed once, when the class loads.
     */
    public static final String downloadRoot = Environment
            .getExternalStorageDirectory() + File.separator + "QQSecureDownload"; // 下载的根目录

    public static final String tmpDir = downloadRoot + File.separator + "tmp"; // 临时目录
    /**
     * Logs share the tmp directory with partial downloads, so deleteTask clears both from the same
     * place.
     */
    private static String logDir = tmpDir; // 存放log文件的目录

    private SoftwareManager softwareManager; // 安装软件的manager
    private WgetDownloader downloader; // 下载逻辑的引用

    private DownloadInfoDao dao; // 数据库的引用
    private NotificationHelper notifications;

    private Looper workLooper;
    private Handler workHandler;

    private Looper callbackLooper;
    private CallbackHandler callbackHandler;

    private Listener listener; // 监听器
    /**
     * Guards taskMap, downloadingList and waitingList together; the empty array serves only as a
     * monitor.
     */
    private byte[] lock; // 任务队列锁
    /**
     * Serialises status checks and actions coming from binder calls. executeAction takes lock
     * while already holding this one, so any code needing both should take installLock first.
     */
    private byte[] installLock;
    /**
     * Holds the content length per package from fetchContentLength. Only positive sizes are
     * stored, so a failed lookup is retried on the next check.
     */
    private Hashtable<String, Long> sizeCache; // 对于软件大小的缓存，防止重复请求

    private List<SoftItemSnapshot> downloadingList; // 正在下载的任务队列
    private List<SoftItemSnapshot> waitingList; // 等待队列

    /**
     * Maps every waiting or running task by package name. A package present here is reported as
     * action 3 and is never queued twice.
     */
    private Hashtable<String, SoftItemSnapshot> taskMap; // 存放全部任务，包括等待和下载
    /**
     * Holds items only while checkDownloadStatus or addTasks is working on them; they are removed
     * before installLock is released.
     */
    private Queue<SoftItem> pendingQueue; // 正在添加的任务队列，等待完成
    
    private IBinder binder; // 客户端连接句柄


    /**
     * Runs on the DownloadServiceCallBack thread, so listener calls, database updates and installs
     * happen off the binder thread. Codes 3, 4 and 6 carry one task, and -1 is ignored. Any other
     * code carries a table of tasks keyed by package: 0 marks them failed, 1 marks them finished
     * and installs them, and 2 and 5 go only to the listener.
     */
    public final class CallbackHandler extends Handler{

        public final DownloadService outer = DownloadService.this;

        public CallbackHandler(Looper looper) {

            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {

            super.handleMessage(msg);

            try {
                if (msg.what == 3) {       // 开始下载单个

                    // Code 3 is sent by executeAction for each newly queued task, whether it is
                    // running or waiting.
                    SoftItemSnapshot item = (SoftItemSnapshot) msg.obj;
                    if (listener != null) {
                        listener.onStarted(item);
                    }
                } else if (msg.what == 4) {     // 移除任务，保留下载文件

                    SoftItemSnapshot item = (SoftItemSnapshot) msg.obj;

                    // Sets the stored record to state 1. Because any state other than 3 counts as
                    // unfinished, a later status check with a matching size offers resuming.
                    DownloadRecord record = dao.queryByPkg(item.pkgName);
                    if (record != null) {
                        record.state = 1;
                        dao.updateInfo(record);
                    }

                    notifications.showPausedNotification(item);
                    if (listener != null) {
                        listener.onFinished(item);
                    }

                } else if (msg.what == 6) {       // 删除单个下载

                    // obj is null when deleteTask removed a package that had no task, so onRemoved
                    // can receive null.
                    SoftItemSnapshot item = null;
                    if (msg.obj instanceof SoftItemSnapshot) {
                        item = (SoftItemSnapshot) msg.obj;
                    }
                    if (listener != null) {
                        listener.onRemoved(item);
                    }

                } else if (msg.what != -1) {

                    // The table comes from toTaskMap. A null table, as sent for a missing sdcard,
                    // skips the database work but still reaches the listener.
                    @SuppressWarnings("unchecked")
                    final Hashtable<String, SoftItemSnapshot> table = (Hashtable<String, SoftItemSnapshot>) msg.obj;
                    if (table != null) {
                        final List<SoftItemSnapshot> list = new ArrayList<SoftItemSnapshot>();
                        for (final SoftItemSnapshot task : table.values()) {
                            // Only code 1 collects tasks. Each file is moved from tmp to its final
                            // apk path before installApp receives that path, so the rename must
                            // come first.
                            if (msg.what == 1) {
                                list.add(task);
                                promoteTmpFile(task.pkgName); // 下载成功后转正
                                softwareManager.installApp(apkFile(task.pkgName), DownloadService.this);
                            }
                        }
                        // Finished tasks get state 3, which status checks report as complete, and
                        // they are reported from a separate thread rather than on this looper.
                        if (list.size() > 0) {
                            dao.updateStates(list, 3);
                            new Thread(new DownloadReportTask(this, list)).start();
                        }
                        // Failed tasks get state 2 and a failure notification. getActiveRecords
                        // returns them later, because it excludes only states 0 and 3.
                        if (msg.what == 0) {
                            notifications.showFailedNotifications(table.values());
                            dao.updateStates(table.values(), 2);
                        }
                    }

                    if (listener != null) {
                        switch (msg.what) {
                            case 0:
                                listener.onQueued(table);
                                break;
                            case 1:
                                listener.onRemovedAll(table);
                                break;
                            case 2:
                                listener.onFinishedAll(table);
                                break;
                            case 5:
                                listener.onStartedAll(table);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after every message, even one that threw. When nothing is downloading, the
            // periodic checkTask is removed and the notification with id 10 is cancelled.
            if (downloadingList.size() == 0) {
                workHandler.removeCallbacks(checkTask);
                notifications.cancelNotification(10);
            }
        }

        /**
         * Posts to the callback thread. For example, two code-2 messages sent before the first is
         * handled leave only the second in the queue.
         */
        public final void sendTaskMessage(int what, Object obj) {

            final Message msg = obtainMessage(what);
            msg.obj = obj;
            if (what == 2 || what == -1) { // 只合并整表刷新的消息，其余消息各带不同的任务
                removeMessages(msg.what);
            }
            msg.sendToTarget();
        }
        

        /**
         * Builds one feature request from the item's package, name, version, certificate hash and
         * size, sending null strings as empty. It hands the request to MarketManager with a
         * SoftInfoListener that reports to the given handler. The passed info object itself is
         * returned without waiting for a result, and an item with no app returns it untouched.
         */
        public DownSoftInfo analyseSoft(CallbackHandler callbackHandler, SoftItemSnapshot item, DownSoftInfo info) {
            SoftItem sitem = item.app;
            if (null == sitem) {
                return info;
            }

            RequestInfo request = new RequestInfo();
            request.type = 1;

            List<SoftFeature> features = new ArrayList<SoftFeature>();

            SoftFeature feature = new SoftFeature();
            
            FeatureKey key = new FeatureKey();
            String temp = sitem.getPkgName();    
            key.setUniCode(temp!=null?temp: "");
            temp = sitem.getAppName();
            key.setSoftName(temp!=null?temp: "");
            temp = sitem.getVersion();
            key.setVersion(temp!=null?temp: "");
            key.setVersionCode(sitem.getVersionCode());
            temp = sitem.getCertMD5();
            key.setCert(temp!=null?temp: "");
            // The cast keeps only the low 32 bits of the long size.
            key.setFileSize((int)sitem.getSize());
            
            feature.setFeatureKey(key);
            feature.setRequestType(2);
            
            features.add(feature);
            
            MarketManager mManager = ManagerCreator.getInstance()
                    .getManager(MarketManager.class);
            
            mManager.fetchAnalyseInfo(request, features, new SoftInfoListener(callbackHandler, info));
            return info;
        }
    }
    
    /**
     * Connects with a 10 s connect timeout and reads the Content-Length only on HTTP 200. Any
     * other status, a malformed URL or an I/O error yields -1, and getContentLength also gives -1
     * when the header is absent. Callers treat any size of 0 or less as unknown.
     */
    private static long fetchContentLength(String downloadUrl) {

        long contentLength = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                contentLength = connection.getContentLength();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return contentLength;
    }

    /**
     * Keys each snapshot by package name, so a later entry with the same package replaces an
     * earlier one.
     */
    @SuppressWarnings("rawtypes")
    public static Hashtable toTaskMap(DownloadService service, List list) {

        final Hashtable<String, SoftItemSnapshot> map = new Hashtable<String, SoftItemSnapshot>();
        for (Object item : list) {
            map.put(((SoftItemSnapshot) item).pkgName, (SoftItemSnapshot) item);
        }
        return map;
    }

    // /////////////////////////////////////////////////////////////////////////
    // 字段访问器

    public static byte[] getLock(DownloadService service) {

        // Returns the same monitor the binder methods use, so helpers that synchronise on it are
        // excluded from binder changes to the task collections.
        return service.lock;
    }

    public static WgetDownloader getDownloader(DownloadService service) {

        return service.downloader;
    }

    @SuppressWarnings("rawtypes")
    public static Hashtable getTaskMap(DownloadService service) {

        return service.taskMap;
    }

    @SuppressWarnings("rawtypes")
    public static List getDownloading(DownloadService service) {

        // Returns the live list, not a copy; getDownloadingTasks hands it straight to clients.
        return service.downloadingList;
    }

    @SuppressWarnings("rawtypes")
    public static List getWaiting(DownloadService service) {

        return service.waitingList;
    }

    public static DownloadInfoDao getDao(DownloadService service) {

        return service.dao;
    }

    public static NotificationHelper getNotifications(DownloadService service) {

        return service.notifications;
    }

    public static CallbackHandler getCallbackHandler(DownloadService service) {

        return service.callbackHandler;
    }

    public static Handler getWorkHandler(DownloadService service) {

        return service.workHandler;
    }

    // /////////////////////////////////////////////////////////////////////////
    // 辅助方法

    /**
     * 获取log文件的存放路径
     */
    public static File logFile(String pkg) {

        // For a package a.b the log file is tmp/a.b.log under the download root.
        return new File(logDir + File.separator + pkg + ".log");
    }

    /**
     * 获取临时文件的存放路径
     */
    public static File tmpFile(String pkg) {

        // For a package a.b the partial file is QQSecureDownload/tmp/a.b.apk.tmp; promoteTmpFile
        // renames it to QQSecureDownload/a.b.apk.
        return new File(tmpDir + File.separator + pkg + ".apk.tmp");
    }

    /**
     * 获取下载的apk文件存放路径
     */
    public static File apkFile(String pkg) {

        return new File(downloadRoot + File.separator + pkg + ".apk");
    }

    /**
     * 提升下载文件，注意未被检验
     */
    public static void promoteTmpFile(String pkg) {

        // Removes any existing apk first so the rename has a free target. If there is no tmp file,
        // the old apk is still deleted and nothing replaces it. The results of delete and renameTo
        // are not checked.
        final File tmp = DownloadService.tmpFile(pkg);
        final File apk = DownloadService.apkFile(pkg);
        if (apk.exists()) {
            apk.delete();
        }
        if (tmp.exists()) {
            tmp.renameTo(apk);
        }
    }

    /**
     * Returned from onBind. Every method works on the enclosing service through service, which is
     * DownloadService.this.
     */
    public final class DownloadBinder extends Binder {

        private DownloadService service;

        public DownloadBinder() {

            super();
            service = DownloadService.this;
        }

        /**
         * 查看软件的下载状态
         */
        public final int checkDownloadStatus(SoftItem app) {

            // 4: 没有sdcard; 3: 正在下载或者等待; 2: 下载完成; 1: 未完成，可继续下载; 0: 重新下载
            int action = 0;
            // Actions are chosen in order. No mounted sdcard gives 4 and an existing task gives 3.
            // Otherwise, a stored record with the same versionCode and a size equal to the
            // server's length gives 1 if unfinished or 2 if its state is 3, and anything else
            // gives 0.
            synchronized (installLock) {
                service.pendingQueue.add(app);
                final String pkg = app.getPkgName();
                final String url = app.getDescription();
                final int version = app.getVersionCode();
                final String state = Environment.getExternalStorageState();
                if (!state.equals(Environment.MEDIA_MOUNTED)) {
                    action = 4; // 没有sdcard

                } else {
                    if (service.taskMap.get(pkg) != null) { // is downloading
                        action = 3; // 正在下载或者等待

                    } else {
                        dao.cleanFinishedWithoutFile();
                        final DownloadRecord record = dao.queryByPkg(pkg);
                        // The URL comes from the item's description. Example: a server length of
                        // 5000000 and a record with the same versionCode, fileSize 5000000 and
                        // state 1 gives action 1. If the length cannot be read (-1), any record is
                        // ignored and the result is 0.
                        long size = -1;
                        if (service.sizeCache.containsKey(pkg)) {
                            size = service.sizeCache.get(pkg);
                        } else {
                            size = fetchContentLength(url);
                            if (size > 0) {
                                service.sizeCache.put(pkg, size);
                            }
                        }

                        // 已有相同版本、相同大小的下载记录
                        if (size > 0 && record != null
                                && record.versionCode == version
                                && size == record.fileSize) {
                            if (record.state != 3) {
                                action = 1; // 未完成，继续下载

                            } else {
                                action = 2; // 下载完成
                            }
                        } else { // with the other version or the first download
                            action = 0;
                        }
                    }
                }
                // 移除软件
                service.pendingQueue.remove(app);
            }
            return action;

        }

        /**
         * 获取任务
         */
        public final SoftItemSnapshot getTask(String pkgName) {

            // Returns null when the package is neither running nor waiting.
            return (SoftItemSnapshot) getTaskMap(service).get(pkgName);
        }

        /**
         * 正在下载的软件
         */
        @SuppressWarnings("unchecked")
        public final List<SoftItemSnapshot> getDownloadingTasks() {

            return getDownloading(service);
        }

        /**
         * 做出动作
         */
        public final void executeAction(SoftItem app, int action) {

            // Actions follow checkDownloadStatus. 0 clears any partial file and falls through to
            // 1, which deletes an old apk and queues the task. 4 sends a code-0 message with no
            // table, 2 installs the existing apk, and 3 or any other value does nothing.
            synchronized (installLock) {
                final String pkg = app.getPkgName();
                switch (action) {
                    case 0: // start new download
                        // Counted only for fresh downloads, because resumed ones enter at case 1.
                        ActionStats.getInstance(service).recordDownload(9);
                        File tmp = DownloadService.tmpFile(pkg);
                        if (tmp.exists()) {
                            tmp.delete();
                        }
                    // There is no break above, so a fresh download runs this same queuing path
                    // with its tmp file already removed.
                    case 1: // 继续下载
                        File apk = DownloadService.apkFile(pkg);
                        if (apk.exists()) { // 删除旧的安装包文件
                            apk.delete();
                        }
                        SoftItemSnapshot item = new SoftItemSnapshot(app);
                        final DownloadRecord record = dao.queryByPkg(pkg); // 查数据库
                        // Progress is the tmp length over the recorded size; for example, 1500000
                        // of 6000000 bytes gives 0.25. Without a record, the cached server size is
                        // used, or -1 when it is unknown.
                        if (record != null) {
                            item.fileSize = record.fileSize;
                            item.completion = (float) DownloadService
                                    .tmpFile(pkg).length()
                                    / item.fileSize; // 更新进度
                        } else {
                            Long size = service.sizeCache.get(item.pkgName);
                            item.fileSize = size != null ? size : -1;
                        }
                        // If the package is already a task, that task keeps its state and this new
                        // snapshot is dropped.
                        if (!service.taskMap.containsKey(item.pkgName)) { // 跳过已存在的任务
                            synchronized (service.lock) { // 对核心操作加锁
                                final int runningBefore = downloadingList.size();
                                // 最多同时下载3个，其余进入等待队列
                                if (downloadingList.size() < 3) {
                                    item.pid = service.downloader.startDownload(
                                            item.description, item.pkgName);
                                    // A negative pid means the download did not start. A code-0
                                    // failure message is sent, and break leaves the switch, so the
                                    // task is neither listed nor put in taskMap.
                                    if (item.pid < 0) {
                                        callbackHandler.sendTaskMessage(0,
                                                DownloadService.toTaskMap(service,
                                                        Arrays.asList(item)));
                                        break;
                                    } else {
                                        item.state = 1;
                                        downloadingList.add(item);
                                    }
                                } else {
                                    // Waiting tasks get state 0 and no new database record; only
                                    // running tasks (state 1) replace the record below.
                                    waitingList.add(item);
                                    item.state = 0;
                                }
                                service.taskMap.put(item.pkgName, item);
                                if (item.state == 1) {
                                    DownloadRecord oldRecord = dao
                                            .queryByPkg(item.pkgName);
                                    // The old record is deleted before the new one is inserted,
                                    // leaving one record for the package that starts at state 0.
                                    if (oldRecord != null) {
                                        dao.deleteByPkg(oldRecord.pkgName);
                                    }
                                    final DownloadRecord downloading = new DownloadRecord();
                                    downloading.pkgName = item.pkgName;
                                    downloading.appName = item.appName;
                                    downloading.versionCode = item.versionCode;
                                    downloading.certMd5 = item.certMd5;
                                    downloading.state = 0;
                                    downloading.fileSize = item.fileSize;
                                    downloading.url = item.description;
                                    dao.insertInfo(downloading);
                                }
                                // Clears any earlier notification for this package, then reports
                                // the start on the callback thread.
                                notifications.cancelByKey(item.pkgName);
                                callbackHandler.sendTaskMessage(3, item);
                                // checkTask is posted only when this call moved the running count
                                // from 0 to 1. Removing it first keeps a single copy queued, and
                                // CallbackHandler removes it again once the list is empty.
                                if (runningBefore == 0 && downloadingList.size() == 1) {
                                    workHandler.removeCallbacks(checkTask);
                                    workHandler.post(checkTask);
                                }
                            }
                        }
                        break;
                    case 4: // 没有sdcard
                        // With a null obj, CallbackHandler skips the database work and calls
                        // onQueued with null.
                        callbackHandler.sendTaskMessage(0, null);
                        break;
                    case 2: // Install an existing file
                        // Installs the apk already at its final path without downloading it again.
                        service.softwareManager.installApp(apkFile(pkg), DownloadService.this);
                }
            }
        }

        /**
         * 设置监听器
         */
        public final void setListener(Listener listener) {

            // Replaces any earlier listener. onUnbind resets it to null, and CallbackHandler
            // checks for null before each call.
            service.listener = listener;
            Logger.logInfo("test", service.listener);
        }

        /**
         * 下载队列
         */
        public final void addTasks(List<SoftItem> tasks) {

            // Decides each item's action the same way as checkDownloadStatus and runs
            // executeAction, which re-enters the same installLock. If the sdcard is not mounted,
            // the loop stops at that item, so it and every later item are skipped. Action 3 also
            // reaches executeAction, which does nothing for it.
            synchronized (installLock) {
                service.pendingQueue.addAll(tasks);
                dao.cleanFinishedWithoutFile();
                for (SoftItem item : tasks) {
                    int action;
                    final String pkg = item.getPkgName();
                    final String url = item.getDescription();
                    final int version = item.getVersionCode();
                    final String state = Environment.getExternalStorageState();
                    if (!state.equals(Environment.MEDIA_MOUNTED)) {
                        break;
                    } else {
                        if (getTaskMap(service).get(pkg) != null) {
                            action = 3;
                        } else {
                            final DownloadRecord record = dao.queryByPkg(pkg);
                            long size = -1;
                            if (service.sizeCache.containsKey(pkg)) {
                                size = service.sizeCache.get(pkg);
                            } else {
                                size = fetchContentLength(url);
                                if (size > 0) {
                                    service.sizeCache.put(pkg, size);
                                }
                            }

                            // 已有相同版本、相同大小的下载记录
                            if (size > 0 && record != null
                                    && record.versionCode == version
                                    && size == record.fileSize) {
                                if (record.state != 3) {
                                    action = 1; // 未完成，继续下载
                                } else {
                                    action = 2;
                                }
                            } else { // with the other version or the first download
                                action = 0;
                            }
                        }
                    }
                    // invoke the action
                    executeAction(item, action);
                }
                // Drops every listed item from pendingQueue, including any that the loop skipped.
                service.pendingQueue.removeAll(tasks);
            }
        }

        /**
         * 获取状态不为0和3的下载记录
         */
        @SuppressWarnings("unchecked")
        public final List<DownloadRecord> getActiveRecords() {

            // Builds the clause state NOT IN ( 0, 3 ), so records that are neither just inserted
            // (0) nor finished (3) are returned, such as states 1 and 2.
            return dao.queryWhere(String.format("%s NOT IN ( %d, %d )",
                    "state", 0, 3));
        }

        /**
         * 删除软件
         */
        public final void deleteTask(String pkgName) {

            // Stops and forgets the task if one exists. The record, tmp file, log and apk are
            // removed even when there is no task, and code 6 is sent with the task, which may be
            // null.
            synchronized (getLock(service)) {
                SoftItemSnapshot task = (SoftItemSnapshot) getTaskMap(service).remove(pkgName);
                if (task != null) {
                    getDownloading(service).remove(task);
                    getWaiting(service).remove(task);
                    getDownloader(service).killProcess(task.pid);
                }
                dao.deleteByPkg(pkgName);
                File tmp = DownloadService.tmpFile(pkgName);
                if (tmp.exists()) {
                    tmp.delete();
                }
                File log = logFile(pkgName);
                if (log.exists()) {
                    log.delete();
                }
                File apk = DownloadService.apkFile(pkgName);
                if (apk.exists()) {
                    apk.delete();
                }
                getCallbackHandler(service).sendTaskMessage(6, task);
            }
        }

        /**
         * 删除下载任务，没有删除下载文件
         */
        public final void removeTask(String pkgName) {

            // Unlike deleteTask, this keeps the files and the record. Only an existing task is
            // stopped, and code 4 is sent; its handler sets the record to state 1, so a later
            // status check can offer resuming.
            synchronized (getLock(service)) {
                SoftItemSnapshot task = (SoftItemSnapshot) getTaskMap(service).remove(pkgName);
                if (task != null) {
                    getDownloading(service).remove(task);
                    getWaiting(service).remove(task);
                    getDownloader(service).killProcess(task.pid);
                    getCallbackHandler(service).sendTaskMessage(4, task);
                }
            }
        }

        /**
         * 获取下载进度
         */
        public final float getProgress(String pkgName) {

            final File file = tmpFile(pkgName);
            final DownloadRecord record = dao.queryByPkg(pkgName);
            // Returns the tmp file's length over the recorded size. A missing record gives 0, and
            // a missing tmp file has length 0, so the ratio is 0.
            return file != null && record != null ? file.length() / (float) record.fileSize : 0;
        }
    }

    /**
     * Callbacks are invoked from the callback thread, never the caller's. Every method does
     * nothing by default, so clients override only what they need.
     */
    public abstract static class Listener {
        public void onStarted(SoftItemSnapshot item) {            
        }

        public void onStartedAll(Hashtable<String, SoftItemSnapshot> table) {            
        }

        public void onFinished(SoftItemSnapshot item) {           
        }

        public void onFinishedAll(Hashtable<String, SoftItemSnapshot> table) {
        }

        public void onRemoved(SoftItemSnapshot item) {
        }

        public void onRemovedAll(Hashtable<String, SoftItemSnapshot> table) {
        }

        public void onQueued(Hashtable<String, SoftItemSnapshot> table) {            
        }

    }

    @Override
    public void onCreate() {
        
        super.onCreate();
        // Every collection, lock and the binder are built here, and all binder methods rely on
        // them.
        taskMap = new Hashtable<String, SoftItemSnapshot>();
        pendingQueue = new LinkedBlockingQueue<SoftItem>();
        downloadingList = new ArrayList<SoftItemSnapshot>();
        waitingList = new ArrayList<SoftItemSnapshot>();
        sizeCache = new Hashtable<String, Long>();
        listener = null;
        lock = new byte[0];
        installLock = new byte[0];
        binder = new DownloadBinder();

        downloader = new WgetDownloader(this);
        dao = ManagerFactory.getDownloadInfoDao();
        notifications = NotificationHelper.getInstance();
        softwareManager = ManagerCreator.getInstance()
                .getManager(SoftwareManager.class);

        // Two looper threads are started: the work handler runs checkTask and the callback handler
        // delivers results. executeAction posts to both, so they must exist before any binder
        // call.
        final HandlerThread thread = new HandlerThread("DownloadService");
        thread.start();
        workLooper = thread.getLooper();
        workHandler = new Handler(workLooper);

        final HandlerThread callbackThread = new HandlerThread("DownloadServiceCallBack");
        callbackThread.start();
        callbackLooper = callbackThread.getLooper();
        callbackHandler = new CallbackHandler(callbackLooper);
    }

    @Override
    public void onDestroy() {

        // Quitting the loopers drops queued messages and any pending checkTask. Running downloads
        // are not stopped here.
        callbackLooper.quit();
        workLooper.quit();
        Logger.logInfo("DownloadService","onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
    }

    
    @Override
    public boolean onUnbind(Intent intent) {

        // Clears the listener when clients unbind so callbacks stop reaching them, while queued
        // and running tasks continue.
        listener = null;
        return super.onUnbind(intent);
    }
    
    
    /**
     * Created during field initialisation, before onCreate runs, and holds a reference to this
     * service.
     */
    private Runnable checkTask = new DownloadRunnable(this);

}
