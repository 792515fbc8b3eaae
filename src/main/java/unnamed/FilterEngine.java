/*
 * Implements IAresEngine by routing each call to one of two filters built together in the
 * constructor: an SmsFilter for messages and a CallFilterListener for calls. Listener
 * registration, enable flags and synchronous filtering go straight to the matching filter.
 * checkChargeSMS and reloadFilterData reach SmsFilter-only methods through a cast.
 */
package unnamed;

import android.content.Context;

import com.tencent.tccdb.MMatchSysResult;
import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;
import com.tencent.tmsecure.entity.SmsEntity;
import com.tencent.tmsecure.service.IAresEngine;
import com.tencent.tmsecure.service.IAresEngineFactor;
import com.tencent.tmsecure.service.IAresEngineListener;

import java.util.concurrent.atomic.AtomicReference;

public final class FilterEngine
        implements IAresEngine
{

    /**
     * registerMode goes to both filters; the call filter uses it as its slot index, so only 0
     * registers for phone-state changes.
     */
    public FilterEngine(IAresEngineFactor iareseginefactor, Context context1, int registerMode)
    {
        smsFilter = new SmsFilter(context1, iareseginefactor, registerMode);
        callFilter = new CallFilterListener(context1, iareseginefactor, registerMode);
    }

    public final IAresEngineListener addCallListener(IAresEngineListener iareseginelistener)
    {
        return callFilter.addListener(iareseginelistener);
    }

    public final IAresEngineListener addSmsListener(IAresEngineListener iareseginelistener)
    {
        return smsFilter.addListener(iareseginelistener);
    }

    /**
     * isChargeSms returns the flag, which is stored in the caller's reference, and may fill match;
     * the match is returned, or null if it was never set.
     */
    public final MMatchSysResult checkChargeSMS(SmsEntity smsentity, AtomicReference<Boolean> atomicreference)
    {
        AtomicReference<MMatchSysResult> match = new AtomicReference<MMatchSysResult>();
        atomicreference.set(((SmsFilter) smsFilter).isChargeSms(smsentity, match));
        return match.get();
    }

    public final FilterResultEntity filter(CallLogEntity calllogentity)
    {
        return callFilter.filter(calllogentity);
    }

    public final FilterResultEntity filter(SmsEntity smsentity)
    {
        return smsFilter.filter(smsentity);
    }

    protected final void finalize()
            throws Throwable
    {
        super.finalize();
    }

    public final boolean isCallFilterEnable()
    {
        return callFilter.isEnabled();
    }

    public final boolean isSmsFilterEnable()
    {
        return smsFilter.isEnabled();
    }

    /**
     * Only the SMS checker module is reloaded, and false is returned whatever happens.
     */
    public final boolean reloadFilterData()
    {
        ((SmsFilter) smsFilter).getSmsChecker().reloadModule();
        return false;
    }

    public final IAresEngineListener removeCallListener(IAresEngineListener iareseginelistener)
    {
        return callFilter.removeListener(iareseginelistener);
    }

    public final IAresEngineListener removeSmsListener(IAresEngineListener iareseginelistener)
    {
        return smsFilter.removeListener(iareseginelistener);
    }

    public final void setCallFilterEnable(boolean enable)
    {
        callFilter.setEnabled(enable);
    }

    public final void setSmsFilterEnable(boolean enable)
    {
        smsFilter.setEnabled(enable);
    }

    private AbstractFilterListener smsFilter;
    private AbstractFilterListener callFilter;
}
