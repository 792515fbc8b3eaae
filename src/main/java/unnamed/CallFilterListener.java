/*
 * Filters phone calls in two passes that share state on this object. When enabled, a phone-state
 * listener runs the primary chain (a secure-number check, then one list step picked by the filter
 * mode) while a call rings; those steps hang up, notify listeners and queue an EntityHolder on
 * pendingCalls. A call-log observer later pairs each queued holder with the newest log entry and
 * runs the secondary chain on it. filter runs the primary chain synchronously and returns the
 * pendingResult the steps left behind.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.tmsecure.dao.AbstractAresEngineDao;
import com.tencent.tmsecure.dao.AbstractSysDao;
import com.tencent.tmsecure.dao.ICallLogDao;
import com.tencent.tmsecure.dao.IContactDao;
import com.tencent.tmsecure.dao.ILastCallLogsDao;
import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;
import com.tencent.tmsecure.entity.TelephonyEntity;
import com.tencent.tmsecure.service.IAresEngineFactor;
import com.tencent.tmsecure.service.IEntityConverter;
import com.tencent.tmsecure.service.IPhoneDeviceController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class CallFilterListener extends AbstractFilterListener
{

    CallFilterListener(Context context, IAresEngineFactor iareseginefactor, int slotIndex)
    {
        pendingCalls = new ConcurrentLinkedQueue();
        this.context = context;
        converter = iareseginefactor.getEntityConverter();
        sysDao = iareseginefactor.getSysDao();
        whiteListDao = iareseginefactor.getWhiteListDao();
        blackListDao = iareseginefactor.getBlackListDao();
        secureDao = iareseginefactor.getSecureDao();
        callLogDao = iareseginefactor.getCallLogDao();
        secureCallLogDao = iareseginefactor.getSecureCallLogDao();
        lastCallLogDao = iareseginefactor.getLastCallLogDao();
        deviceController = iareseginefactor.getPhoneDeviceController();
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Must be set before buildFilters below, which reads the mode from it.
        engineDao = iareseginefactor.getAresEnginDao();
        htcLauncherInstalled = isHtcLauncherInstalled();
        filterMode = engineDao.getFilterMode();
        filters = buildFilters();
        // Steps applied once the call has been written to the call log
        List steps = new ArrayList();
        // Order decides which step takes a holder. MissedCallFilter takes holders that
        // SecureNumberFilter marked with result 1, and BlockedCallFilter takes blocked calls.
        // PassThroughFilter stops everything except category 0 or 3 holders with action 64, so
        // only those reach the double-call and short-call steps.
        steps.add(new MissedCallFilter(this));
        steps.add(new BlockedCallFilter(this));
        steps.add(new PassThroughFilter(this));
        DoubleCallFilter doublecallfilter = new DoubleCallFilter(this);
        // Both branches add DoubleCallFilter in the same place; only ShortCallFilter depends on
        // the package check.
        if (!htcLauncherInstalled)
        {
            steps.add(doublecallfilter);
            steps.add(new ShortCallFilter(this));
        } else
        {
            steps.add(doublecallfilter);
        }
        secondaryFilters = steps;
        this.slotIndex = slotIndex;
    }

    /**
     * Runs steps in list order and hands the entity to the first step whose accept returns true.
     * An accept can have side effects, so every step checked before the winner still runs its own.
     * An empty list does nothing.
     */
    static void applyFilters(List steps, CallLogEntity calllogentity)
    {
        for (Iterator iterator = steps.iterator(); iterator.hasNext();)
        {
            FilterStep filterstep = (FilterStep)iterator.next();
            if (filterstep.accept(calllogentity))
            {
                filterstep.handle(calllogentity);
                return;
            }
        }
    }

    /**
     * The secure-number step always comes first, so a secure number never reaches the mode step.
     * Mode 0 adds ClassicCallFilter, 1 BlackListCallFilter, 2 WhiteListCallFilter and 3
     * CustomModeCallFilter. Any other value leaves only the secure step, so non-secure calls pass
     * untouched and queue nothing.
     */
    final List buildFilters()
    {
        FilterStep filterstep = new SecureNumberFilter(this);
        ArrayList arraylist = new ArrayList();
        arraylist.add(filterstep);
        switch (engineDao.getFilterMode())
        {
        case 0:
            arraylist.add(new ClassicCallFilter(this));
            break;

        case 1:
            arraylist.add(new BlackListCallFilter(this));
            break;

        case 2:
            arraylist.add(new WhiteListCallFilter(this));
            break;

        case 3:
            arraylist.add(new CustomModeCallFilter(this));
            break;
        }
        return arraylist;
    }

    /**
     * Yields true only when the package manager finds com.htc.launcher; on other devices the
     * not-found exception leads to false.
     */
    private boolean isHtcLauncherInstalled()
    {
        boolean installed = false;
        PackageManager packagemanager = context.getPackageManager();
        try
        {
            if (packagemanager.getApplicationInfo("com.htc.launcher", 0) != null)
            {
                installed = true;
            }
        }
        catch (PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
        }
        return installed;
    }

    /**
     * Rebuilds the chain when disabling dropped it or when the stored mode differs from the one it
     * was built for. For example, built with mode 1 and then switched to 2, the next call rebuilds
     * with WhiteListCallFilter. Returns null when no step wrote a result, as for a non-secure
     * number under an unknown mode.
     */
    final FilterResultEntity filter(TelephonyEntity telephonyentity)
    {
        CallLogEntity calllogentity = (CallLogEntity)telephonyentity;
        if (filters == null || engineDao.getFilterMode() != filterMode)
        {
            filterMode = engineDao.getFilterMode();
            filters = buildFilters();
        }
        // A result stored outside this pass, e.g. by CallLogObserver, is not this call's.
        pendingResult = null;
        applyFilters(filters, calllogentity);
        FilterResultEntity filterresultentity = pendingResult;
        pendingResult = null;
        return filterresultentity;
    }

    public final synchronized boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Does nothing when the state already matches, or when
     * PhoneDeviceManager.hasPhoneAndMmsPackages fails; in that second case the flag is not stored
     * either. Enabling stores the flag through engineDao, refreshes filterMode and registers a
     * fresh phone-state listener and call-log observer; disabling unregisters them.
     */
    public final synchronized void setEnabled(boolean enable)
    {
        if (enabled != enable)
        {
            if (!PhoneDeviceManager.hasPhoneAndMmsPackages())
            {
                return;
            }
            enabled = enable;
            engineDao.setCallFilterEnable(enabled);
            if (enabled)
            {
                filterMode = engineDao.getFilterMode();
                phoneStateListener = new CallStateListener(this);
                // Only slot 0 registers for phone state; other slots rely on the call-log observer
                // alone.
                if (slotIndex == 0)
                {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                // new Handler() binds to the calling thread's looper, so setEnabled(true) needs a
                // thread that has one, and onChange runs on that thread.
                callLogObserver = new CallLogObserver(this, new Handler());
                context.getContentResolver().registerContentObserver(CallLog.CONTENT_URI, true, callLogObserver);
            } else
            {
                if (slotIndex == 0)
                {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
                context.getContentResolver().unregisterContentObserver(callLogObserver);
                phoneStateListener = null;
                callLogObserver = null;
                // Dropping filters makes the next use rebuild them; secondaryFilters is built only
                // in the constructor, so it stays. Clearing the queue keeps old decisions from
                // being paired with later log entries.
                filters = null;
                pendingCalls.clear();
                System.gc();
            }
        }
    }

    private ContentObserver callLogObserver;
    private Context context;
    IEntityConverter converter;
    private boolean enabled;
    AbstractAresEngineDao engineDao;
    IPhoneDeviceController deviceController;
    int filterMode;
    List filters;
    private boolean htcLauncherInstalled;
    ILastCallLogsDao lastCallLogDao;
    /**
     * Wall-clock milliseconds of the last call-log change, written by CallLogObserver and compared
     * by ShortCallFilter.
     */
    long lastCallTime;
    ICallLogDao callLogDao;
    AbstractSysDao sysDao;
    /**
     * Decisions made while a call rings, waiting for its log entry; they are produced on filter
     * threads and drained on the observer's thread.
     */
    ConcurrentLinkedQueue pendingCalls;
    /**
     * Result slot written by the steps and by CallLogObserver; only filter returns it.
     */
    FilterResultEntity pendingResult;
    ICallLogDao secureCallLogDao;
    IContactDao secureDao;
    List secondaryFilters;
    private int slotIndex;
    IContactDao blackListDao;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    IContactDao whiteListDao;
}
