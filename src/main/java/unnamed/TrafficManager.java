/*
 * Tracks mobile and wifi traffic and wifi connection time by sampling interface byte counters from
 * the kernel's net dev file, and keeps daily and monthly totals in fields that are persisted
 * through INetworkDao. initialize restores the saved totals and closing day, and setRunning(true)
 * stores a baseline sample and starts TrafficService. Its SampleTask runs on a handler thread,
 * where it rolls over days and accounting months, adds counter deltas, saves a snapshot and passes
 * it to the callbacks through onChange. Connectivity broadcasts call scanWifi, which opens and
 * closes wifi timing spans; closed spans wait in pendingWifiTimes until the next sample or a stop.
 * The callback list is read and changed only under lock.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.tencent.tmsecure.dao.INetworkDao;
import com.tencent.tmsecure.entity.NetDataEntity;
import com.tencent.tmsecure.entity.NetworkInfoEntity;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.INetworkManagerCallBack;
import com.tencent.tmsecure.service.TMSService;
import com.tencent.tmsecure.service.manager.BaseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class TrafficManager implements INetworkManagerCallBack, ManagerComponent {
    /**
     * The first token of each net dev line is lower-cased and matched against these names;
     * matching lines are summed into the mobile (gprs) row.
     */
    private final String[] mobileInterfaces = new String[] {
            "rmnet0", "pdp0", "ppp0", "ccinet1", "ccmni0"
    };
    /**
     * Names whose net dev lines are summed into the wifi row of readNetData.
     */
    private final String[] wifiInterfaces = new String[] {
            "eth0", "tiwlan0", 
            "wlan0", "athwlan0", "eth1", "ip6tnlo"
    };

    /**
     * Registered listeners; added, removed and iterated only inside synchronized (lock).
     */
    private List<INetworkManagerCallBack> callbacks = new ArrayList<INetworkManagerCallBack>();

    /**
     * Milliseconds between samples, set by setScanInterval; SampleTask waits this long unless
     * midnight comes sooner.
     */
    private long scanInterval;
    private long gprsTotal;
    /**
     * Byte counts for the current day and accounting month; the wifiUsedTime fields hold
     * milliseconds of wifi connection.
     */
    private long gprsUsedForDay;
    private long gprsUsedForMonth;
    private long wifiUsedForMonth;
    private long wifiUsedForDay;
    private long wifiUsedTimeForDay;
    private long wifiUsedTimeForMonth;
    /**
     * Day of the month on which the accounting month starts; stays -1 until initialize reads it
     * from the DAO.
     */
    private int closingDay = -1;
    /**
     * Cached net dev file path, resolved on the first readNetData call and reused afterwards.
     */
    private String netDevPath = null;
    /**
     * Day that the daily totals belong to; SampleTask and TimeChangeReceiver compare it with the
     * current date to detect a new day.
     */
    private Date startDate;
    private boolean running;
    private boolean receiverRegistered;
    /**
     * Zero-length array used only as the monitor that guards callbacks.
     */
    private byte[] lock = new byte[0];
    private IManagerFactor factory;
    private INetworkDao networkDao;
    private Context context;
    private WifiManager wifiManager;
    private List<ScanResult> scanResults;

    private ConnectivityReceiver connectivityReceiver;
    private TimeChangeReceiver timeChangeReceiver = new TimeChangeReceiver();
    /**
     * Previous raw counter sample; each new sample's byte usage is computed as the difference from
     * it.
     */
    private NetDataEntity lastNetData;
    private TMSService.BaseService service = new TrafficService();
    private boolean wifiConnected;
    /**
     * Start of the open wifi timing span in milliseconds, or -1 when no span is open.
     */
    private long connectStartTime = -1;
    // wifi connection durations that ended before the next sample
    private ArrayList<Long> pendingWifiTimes = new ArrayList<Long>();

    @Override
    public final int getManagerType() {
        return BaseManager.TYPE_FOREVER;
    }

    /**
     * @return  Hash value of added component, can be used later to remove the 
     *      component from the TrafficManager instance.
     */
    public final int addCallback(INetworkManagerCallBack callback) {
        // Holding lock keeps the add from happening while onChange iterates the list.
        synchronized (lock) {
            // Add the new callback and returns the hash code of it.
            callbacks.add(callback);
            // The returned hash is the key that removeCallbackByHash looks for later.
            return callback.hashCode();
        }
    }

    /**
     * Maps a level to a sampling interval: 0 gives 5 minutes, 1 gives 10 s, 2 gives 30 s and 3
     * gives 2 s; any other level leaves the current interval unchanged.
     */
    public final void setScanInterval(int level) {
        switch (level) {
            case 0:
                scanInterval = 5 * 60 * 1000;
                break;
            case 1:
                scanInterval = 10 * 1000;
                break;
            case 2:
                scanInterval = 30 * 1000;
                break;
            case 3:
                scanInterval = 2 * 1000;
                break;
            default:
                break;
        }
    }

    @Override
    public final void initialize(IManagerFactor factory, Context context) {
        NetworkInfoEntity info;
        this.factory = factory;
        // networkDao must be set before the reads below, since closing day and saved totals all
        // come from it.
        networkDao = this.factory.getNetworkDao();
        service = new TrafficService();
        this.context = context;
        closingDay = networkDao.getClosingDayForMonth();
        // Restores the last saved totals and day so counting continues across restarts; the
        // returned entity's fields are read directly.
        info = networkDao.getLastNetworkInfoEntity();
        gprsTotal = info.gprs_total;
        gprsUsedForDay = info.gprs_used_for_day;
        gprsUsedForMonth = info.gprs_used_for_month;
        wifiUsedForMonth = info.wifi_used_for_month;
        wifiUsedForDay = info.wifi_used_for_day;
        wifiUsedTimeForDay = info.wifi_usedTime_for_day;
        wifiUsedTimeForMonth = info.wifi_usedTime_for_month;
        startDate = info.start_date;
        // The default sampling interval is 5 minutes.
        setScanInterval(0);

        //wifi
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityReceiver = new ConnectivityReceiver();
        // Records the current wifi state before any connectivity broadcast arrives.
        scanWifi();
    }

    /**
     * Stops/starts the manager, if stopped, new traffic will not be monitored.
     * 
     * @param   run
     *      <value>true</value> if start now.
     *      <value>false</value> if stop now.
     */
    public final void setRunning(boolean run) {
        // Persists the status; SampleTask adds wifi time only while this stored status is true.
        networkDao.setNetWorkServiceStatus(run);
        running = run;

        if (running) {
            //get recent netdata and save it in memory
            lastNetData = networkDao.getLastNetDataEntity();
            // Starting a new span now keeps time spent while stopped from being counted.
            connectStartTime = System.currentTimeMillis();
            // With no stored baseline, or one whose mobile byte count is negative, a fresh sample
            // becomes the baseline, so the first delta covers only traffic after the start.
            if (lastNetData == null || lastNetData.gprs_receiver < 0) {
                lastNetData = readNetData();
                networkDao.setLastNetDataEntity(lastNetData);
            }
            //start monitor the traffic background
            TMSService.startService(service);
        }
        else {
            //service stop
            TMSService.stopService(service);
            // On stop, the open session and any queued sessions are added and saved, then timing
            // is reset to -1.
            if (wifiConnected) {
                // If no span was open, elapsed becomes zero instead of the whole epoch time.
                if (connectStartTime == -1) {
                    connectStartTime = System.currentTimeMillis();
                }
                long elapsed = System.currentTimeMillis() - connectStartTime;
                wifiUsedTimeForDay += elapsed;
                wifiUsedTimeForMonth += elapsed;
            }
            for (int i = 0; i < pendingWifiTimes.size(); i++) {
                wifiUsedTimeForDay += pendingWifiTimes.get(i);
                wifiUsedTimeForMonth += pendingWifiTimes.get(i);
            }
            pendingWifiTimes.clear();
            connectStartTime = -1;
            saveInfo();
        }
    }

    public final long getScanInterval() {
        return scanInterval;
    }

    /**
     * Removes the callback component which has the specified hash value.
     * 
     * @param  hashcode The hash value of the callback to remove.
     * @return The removed callback, null if not exist in the component chain.
     */
    public final INetworkManagerCallBack removeCallbackByHash(int hashcode) {
        synchronized (lock) {
            // Scanning from the end removes the most recently added callback when several share a
            // hash code.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                INetworkManagerCallBack callback = callbacks.get(i);
                if (callback.hashCode() == hashcode) {
                    return callbacks.remove(i);
                }
            }

            return null;
        }
    }

    /**
     * @param callback The specified callback which will be removed.
     * @return  Specified callback instance if remove succeed, null otherwise. 
     */
    public final INetworkManagerCallBack removeCallback(INetworkManagerCallBack callback) {
        synchronized (lock) {
            // List.remove drops the first element equal to callback.
            return callbacks.remove(callback) ? callback : null;
        }
    }

    /**
     * Zeroes all usage counters and clears both the last saved entity and all stored daily
     * entries.
     */
    public final void resetStats() {
        gprsUsedForDay = 0;
        gprsUsedForMonth = 0;
        wifiUsedForMonth = 0;
        wifiUsedForDay = 0;
        wifiUsedTimeForDay = 0;
        wifiUsedTimeForMonth = 0;
        networkDao.clearLastNetworkInfoEntity();
        networkDao.clearAll();
        // Today becomes the first day of the fresh statistics.
        startDate = new Date();
        // A fresh baseline makes the next sample count only traffic after the reset, not the whole
        // interface counter.
        lastNetData = readNetData();
        networkDao.setLastNetDataEntity(lastNetData);
    }

    /**
     * Merges the stored daily entries with the current day's usage and adds
     * placeholder entries (usage -1) for the dates of the current accounting
     * month that have no data.
     * 
     * @return  The sorted list of daily entries.
     */
    public final List<NetworkInfoEntity> getStatsList() {
        NetworkInfoEntity nowInfo;
        List<Date> dates;
        boolean exist;
        List<NetworkInfoEntity> unsorted = networkDao.getAll();
        if (this != null) {
            // Builds an entity for the current, not yet stored day from the in-memory counters.
            nowInfo = new NetworkInfoEntity();
            nowInfo.gprs_used_for_day = gprsUsedForDay;
            nowInfo.gprs_total = gprsTotal;
            nowInfo.gprs_used_for_month = gprsUsedForMonth;
            nowInfo.gprs_retial_for_month = gprsTotal - gprsUsedForMonth;
            nowInfo.wifi_used_for_month = wifiUsedForMonth;
            nowInfo.wifi_used_for_day = wifiUsedForDay;
            nowInfo.wifi_usedTime_for_day = wifiUsedTimeForDay;
            nowInfo.wifi_usedTime_for_month = wifiUsedTimeForMonth;
            nowInfo.start_date = startDate;

            dates = CalendarHelper.getMonthDates(closingDay);
        } else {
            nowInfo = networkDao.getLastNetworkInfoEntity();
            dates = CalendarHelper.getMonthDates(networkDao.getClosingDayForMonth());
        }
        
        exist = false;
        // When a stored entry has the same year, month and day as startDate, the current day's
        // bytes are added to it instead of listing that day twice; the entity from getAll is
        // changed in place.
        for (int i = 0; i < unsorted.size(); i++) {
            NetworkInfoEntity info = unsorted.get(i);
            if (info.start_date.getYear() == nowInfo.start_date.getYear()
                    && info.start_date.getMonth() == nowInfo.start_date.getMonth()
                    && info.start_date.getDate() == nowInfo.start_date.getDate()) {
                info.gprs_used_for_day += nowInfo.gprs_used_for_day;
                info.wifi_used_for_day += nowInfo.wifi_used_for_day;
                exist = true;
                break;
            }
        }
        
        // The current day is added only if it is not earlier than the first date returned by
        // getMonthDates.
        if (!exist && nowInfo.start_date.getTime() >= dates.get(0).getTime())
            unsorted.add(nowInfo);
        
        // Each date of the month without an entry of the same month and day of month (year
        // ignored) gets a placeholder with usage -1. For example, with dates for days 1 to 3 and
        // entries for days 1 and 2, only day 3 gets a placeholder.
        for (Date date : dates) {
            exist = false;
            NetworkInfoEntity info = new NetworkInfoEntity();
            info.start_date = date;
            info.gprs_used_for_day = -1;
            info.wifi_used_for_day = -1;
            
            for (int i = 0; i < unsorted.size(); i++) {
                if (unsorted.get(i).start_date.getMonth() == info.start_date.getMonth()
                    && unsorted.get(i).start_date.getDate() == info.start_date.getDate()) {
                    exist = true;
                    break;
                }
            }

            if (!unsorted.contains(info) && !exist)
                unsorted.add(info);
        }

        // The order comes from NetworkInfoEntity's own compareTo.
        Collections.sort(unsorted);
        return unsorted;
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * Only while running: re-reads closing day, quota and monthly totals from the DAO, then asks
     * TMSService to start the service again, whose onStart posts a new sample at once.
     */
    public final void refresh() {
        if (this.running) {
            //refresh data
            closingDay = networkDao.getClosingDayForMonth();
            gprsTotal = networkDao.getTotalGPRS();
            gprsUsedForMonth = networkDao.getGPRSUsedForMonth();
            wifiUsedForMonth = networkDao.getWifiUsedFlowForMonth();
            TMSService.startService(service);
        }
    }

    /**
     * Based on the specified info, dispatches data to all registered callbacks.
     * 
     * @param   info
     *      Specified info that represents network usage.
     */
    @Override
    public final void onChange(NetworkInfoEntity info) {
        // Callbacks run while lock is held, so the list cannot change mid-loop; an exception from
        // one callback ends the loop, and the callbacks after it miss this update.
        synchronized (lock) {
            try {
                for (INetworkManagerCallBack callback : callbacks) {
                    callback.onChange(info);
                }
            }
            catch (Exception e) {
                
            }
        }
    }

    /**
     * @return  NetData instance with specified current states about received
     *      and delivered traffic.
     */
    private NetDataEntity readNetData() {
        //rows wifi/mobile, columns received bytes/packets, sent bytes/packets
        long[][] buf = new long[2][4];
        String path;
        String[] data, packet;
        NetDataEntity netData;
        List<String> mobile, wifi;
        
        // -1 marks that no interface of that group has been read yet.
        buf[0][0] = -1;
        buf[1][0] = -1;
        path = netDevPath;
        // The path is resolved once: /proc/self/net/dev if ls prints something for it, else
        // /proc/net/dev, else the marker "error".
        if (path == null || path.equals("")) {
            data = DownloadListener.execCommand(null, "ls", "/proc/self/net/dev");
            if (data[0].equals("")) {
                data = DownloadListener.execCommand(null, "ls", "/proc/net/dev");
                if (data[0].equals("")) {
                    netDevPath = "error";
                } else {
                    netDevPath = "/proc/net/dev";
                }
            }
            else {
                netDevPath = "/proc/self/net/dev";
            }
            path = netDevPath;
        }
        netData = new NetDataEntity();
        
        //read traffic data
        data = DownloadListener.execCommand(null, "cat", path);
        mobile = Arrays.asList(mobileInterfaces);
        wifi = Arrays.asList(wifiInterfaces);
        // Each line is split on colons and spaces, giving name at 0, received bytes and packets at
        // 1 and 2, and sent bytes and packets at 9 and 10; header lines have no matching name and
        // are skipped.
        for (String line : data) {
            line = line.trim();
            packet = line.trim().split("[: ]+");
            line = packet[0].trim();
            // A group keeps adding matched lines only while its byte total is -1 or 0; once a
            // matched line leaves another value, later interfaces of that group are ignored.
            if (buf[0][0] == -1 || buf[0][0] == 0) {
                if (wifi.contains(line.toLowerCase())) {
                    buf[0][0] += Long.parseLong(packet[1]);
                    buf[0][1] += Long.parseLong(packet[2]);
                    buf[0][2] += Long.parseLong(packet[9]);
                    buf[0][3] += Long.parseLong(packet[10]);
                }
            }
            if (buf[1][0] == -1 || buf[1][0] == 0) {
                if (mobile.contains(line.toLowerCase())) {
                    buf[1][0] += Long.parseLong(packet[1]);
                    buf[1][1] += Long.parseLong(packet[2]);
                    buf[1][2] += Long.parseLong(packet[9]);
                    buf[1][3] += Long.parseLong(packet[10]);
                }
            }
        }

        // Row 1 fills the mobile fields and row 0 the wifi fields.
        netData.gprs_receiver = buf[1][0];
        netData.gprs_receiver_pks = buf[1][1];
        netData.gprs_translate = buf[1][2];
        netData.gprs_translate_pks = buf[1][3];
        netData.wifi_receiver = buf[0][0];
        netData.wifi_receiver_pks = buf[0][1];
        netData.wifi_translate = buf[0][2];
        netData.wifi_translate_pks = buf[0][3];
        
        return netData;
    }

    /**
     * Based on current recent rounds' data, packages them and saves them as
     * NetworkInfoEntity.
     * 
     * @return  NetworkInfoEntity created from current info.
     */
    private NetworkInfoEntity saveInfo() {
        // Packs the in-memory counters into an entity and persists it as the last entity; the
        // remaining quota is total minus month usage and goes negative once the quota is exceeded.
        NetworkInfoEntity info = new NetworkInfoEntity();
        info.gprs_total = gprsTotal;
        info.gprs_used_for_month = gprsUsedForMonth;
        info.gprs_retial_for_month = gprsTotal - gprsUsedForMonth;
        info.gprs_used_for_day = gprsUsedForDay;
        info.wifi_used_for_month = wifiUsedForMonth;
        info.wifi_used_for_day = wifiUsedForDay;
        info.wifi_usedTime_for_day = wifiUsedTimeForDay;
        info.wifi_usedTime_for_month = wifiUsedTimeForMonth;
        info.start_date = startDate;
        networkDao.saveLastNetworkInfoEntity(info);
        return info;
    }

    /**
     * Using to get wifi connect information.
     */
    private void scanWifi() {
        // Wifi counts as disconnected when there is no connection info, no SSID or no scan
        // results.
        scanResults = wifiManager.getScanResults();
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || scanResults == null || scanResults.size() <= 0) {
            // Closing an open span queues its duration in pendingWifiTimes; SampleTask or
            // setRunning(false) adds it to the totals later.
            if (wifiConnected) {
                if (connectStartTime == -1) {
                    connectStartTime = System.currentTimeMillis();
                }
                long elapsed = System.currentTimeMillis() - connectStartTime;
                pendingWifiTimes.add(elapsed);
                wifiConnected = false;
            }
        }
        else {
            // A new span starts only on the change to connected; repeated connected broadcasts
            // keep the original start.
            if (!wifiConnected) {
                connectStartTime = System.currentTimeMillis();
            }
            wifiConnected = true;
        }
    }

    /**
     * Re-checks the wifi state on every connectivity broadcast it receives.
     */
    final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            scanWifi();
        }
    }

    final class TimeChangeReceiver extends BroadcastReceiver {
        /**
         * Prevents double registration and unregistering a receiver that is not registered, which
         * Android rejects with an exception.
         */
        private boolean registered;

        public final void register(Context context){
            if (!registered) {
                context.registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_CHANGED));
                registered = true;
            }
        }
        
        public final void unregister(Context context){
            if (registered) {
                context.unregisterReceiver(this);
                registered = false;
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
                // Restarting the span at the new clock time drops the part of the open span that
                // lay before the change.
                connectStartTime = System.currentTimeMillis();
                Date nowDate = new Date();
                Date beginning = startDate;
                // Monthly totals are reloaded from the DAO so they match the stored values after
                // the clock jump.
                gprsUsedForMonth = networkDao.getGPRSUsedForMonth();
                wifiUsedForMonth = networkDao.getWifiUsedFlowForMonth();
                wifiUsedTimeForMonth = (networkDao.getWifiUsedTimeForMonth());

                // If the day or month moved away from startDate, the old day is stored as an
                // entry, daily counters are zeroed and today becomes startDate; beginning still
                // holds the old date for the month check below.
                if (beginning.getDate() != nowDate.getDate() || (nowDate.getMonth() != beginning.getMonth())) {
                    NetworkInfoEntity infoEntity = new NetworkInfoEntity();
                    infoEntity.start_date = startDate;
                    infoEntity.gprs_used_for_day = gprsUsedForDay;
                    infoEntity.wifi_used_for_day = wifiUsedForDay;
                    infoEntity.wifi_usedTime_for_day = (wifiUsedTimeForDay);
                    infoEntity.wifi_usedTime_for_month = (wifiUsedTimeForMonth);
                    networkDao.insert(infoEntity);
                    gprsUsedForDay = 0;
                    wifiUsedForDay = 0;
                    wifiUsedTimeForDay = 0;
                    saveInfo();
                    startDate = new Date();
                }
                // A month change also zeroes daily counters and clears the last saved entity.
                if (nowDate.getMonth() != beginning.getMonth()) {
                    startDate = new Date();
                    gprsUsedForDay = 0;
                    wifiUsedForDay = 0;
                    wifiUsedTimeForDay = 0;
                    networkDao.clearLastNetworkInfoEntity();
                }
            }
        }
    }

    /**
     * Service component implementation for the TrafficManager, when running,
     * it periodically samples the traffic and keeps the daily and monthly
     * usage up to date.
     */
    final class TrafficService extends TMSService.BaseService {
        /**
         * SampleTask subclasses Thread but is only posted as a Runnable to handler and is never
         * started as a thread.
         */
        private Thread pollTask;
        private HandlerThread thread;
        private Looper looper;
        private Handler handler;

        public TrafficService() {
            pollTask = new SampleTask();
        }

        @Override
        public final IBinder onBind() {
            return null;
        }

        @Override
        public final void onCreate(Context context) {
            super.onCreate(context);
            // A dedicated HandlerThread runs sampling, which executes shell commands, away from
            // the caller's thread.
            thread = new HandlerThread(this.getClass().getName());
            thread.start();
            looper = thread.getLooper();
            handler = new Handler(looper);
            
            IntentFilter filter = new IntentFilter(); 
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // receiverRegistered guards against registering the connectivity receiver twice when
            // onCreate runs again.
            if (!receiverRegistered) {
                TrafficManager.this.context.registerReceiver(connectivityReceiver, filter);
                receiverRegistered = true;
            }
            timeChangeReceiver.register(context);
            // Requests a scan so that getScanResults in scanWifi has results to return.
            wifiManager.startScan();
        }

        @Override
        public void onDestory() {
            super.onDestory();
            // The pending sample is removed before the looper quits, which ends the
            // self-rescheduling chain.
            handler.removeCallbacks(pollTask);
            looper.quit();
            if (receiverRegistered) {
                TrafficManager.this.context.unregisterReceiver(connectivityReceiver);
                receiverRegistered = false;
            }
            timeChangeReceiver.unregister(TrafficManager.this.context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Removing before posting leaves a single pending sample chain even when onStart runs
            // repeatedly.
            handler.removeCallbacks(pollTask);
            handler.post(pollTask);
        }

        /**
         * A task that samples and sums up the traffic information while 
         * the service is running.
         * 
         */
        final class SampleTask extends Thread {
            @Override
            public final void run() {
                Date now = new Date();
                Date startDate = TrafficManager.this.startDate;
                int closingDay = TrafficManager.this.closingDay;
                // Gets the closing-day dates for now and for startDate from
                // CalendarHelper.dateOfDay; only their months are compared below.
                Date nowMonthDay = CalendarHelper.dateOfDay(now, closingDay);
                Date startMonthDay = CalendarHelper.dateOfDay(startDate, closingDay);
                
                // A change of day first closes the earlier day as a stored entry, also on the
                // closing day.
                if (startDate.getDate() != now.getDate()) {
                    NetworkInfoEntity infoEntity = new NetworkInfoEntity();
                    infoEntity.start_date = TrafficManager.this.startDate;
                    infoEntity.gprs_used_for_day = gprsUsedForDay;
                    infoEntity.wifi_used_for_day = wifiUsedForDay;
                    infoEntity.wifi_usedTime_for_day = (wifiUsedTimeForDay);
                    infoEntity.wifi_usedTime_for_month = (wifiUsedTimeForMonth);
                    networkDao.insert(infoEntity);
                    gprsUsedForDay = 0;
                    wifiUsedForDay = 0;
                    wifiUsedTimeForDay = 0;
                    saveInfo();
                    TrafficManager.this.startDate = new Date();
                }
                // On the closing day, if the two closing-day dates fall in different months, the
                // accounting month restarts and monthly counters are zeroed too.
                if (now.getDate() == closingDay 
                        && nowMonthDay.getMonth()!= startMonthDay.getMonth()) {
                    TrafficManager.this.startDate = new Date();
                    gprsUsedForDay = 0;
                    wifiUsedForDay = 0;
                    wifiUsedTimeForDay = 0;
                    gprsUsedForMonth = 0;
                    wifiUsedForMonth = 0;
                    wifiUsedTimeForMonth = (0);
                    networkDao.clearLastNetworkInfoEntity();
                }
                // With no open span, elapsed time below becomes zero.
                if (connectStartTime == -1) {
                    connectStartTime = System.currentTimeMillis();
                }
                // Wifi time is added only while the stored service status is true, but the pending
                // list is cleared either way.
                if (networkDao.getNetWorkServiceStatus()) {
                    long elapsed = wifiConnected ? System.currentTimeMillis() - connectStartTime : 0;
                    wifiUsedTimeForDay += elapsed;
                    wifiUsedTimeForMonth += elapsed;
                    for (int i = 0; i < pendingWifiTimes.size(); i++) {
                        wifiUsedTimeForDay += pendingWifiTimes.get(i);
                        wifiUsedTimeForMonth += pendingWifiTimes.get(i);
                    }
                }
                pendingWifiTimes.clear();
                // Restarting the span at each sample makes the next sample count only time since
                // this one.
                connectStartTime = System.currentTimeMillis();

                //get data
                NetDataEntity netData = readNetData();
                // A positive mobile byte count means a mobile interface was found. For example, a
                // last sample of 1000+500 bytes and a new one of 1300+600 gives a delta of 400;
                // after a counter reset to 200+100 the delta is -1200, so 300 is added.
                if (netData.gprs_receiver > 0) {
                    long used = netData.gprs_receiver + netData.gprs_translate;
                    long delta = used - (lastNetData.gprs_receiver + lastNetData.gprs_translate);
                    // a negative delta means the counters were reset, so the whole new total counts
                    if (delta >= 0) {
                        used = delta;
                    }
                    gprsUsedForDay += used;
                    gprsUsedForMonth += used;
                }
                if (netData.wifi_receiver > 0) {
                    long used = netData.wifi_receiver + netData.wifi_translate;
                    long delta = used - (lastNetData.wifi_receiver + lastNetData.wifi_translate);
                    if (delta >= 0) {
                        used = delta;
                    }
                    wifiUsedForDay += used;
                    wifiUsedForMonth += used;
                }
                // The new sample becomes the baseline and is persisted, so a restart continues
                // from it.
                lastNetData = netData;
                networkDao.setLastNetDataEntity(lastNetData);
                // The snapshot that was just saved is also what the callbacks receive.
                onChange(saveInfo());

                //re-run after the scan interval, or just after midnight if that comes first
                long interval = TrafficManager.this.scanInterval;
                Date current = new Date();
                // The next day's 00:00:01 is the cutoff. For example, at 23:59:50 with a 5-minute
                // interval, untilNextDay is 11 s, so the next run falls in the new day and
                // triggers the rollover.
                GregorianCalendar nextDay = new GregorianCalendar();
                nextDay.add(Calendar.DATE, 1);
                nextDay.set(Calendar.HOUR_OF_DAY, 0);
                nextDay.set(Calendar.MINUTE, 0);
                nextDay.set(Calendar.SECOND, 1);
                nextDay.set(Calendar.MILLISECOND, 0);
                long untilNextDay = nextDay.getTimeInMillis() - current.getTime();
                // The task posts itself again, so sampling continues until onDestory removes it.
                handler.postDelayed(this, untilNextDay <= interval ? untilNextDay : interval);
            }
        }
    }
}
