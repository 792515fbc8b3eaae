package unnamed;

import android.telephony.PhoneStateListener;

import com.tencent.tmsecure.entity.CallLogEntity;

/**
 * Only state 1 (ringing) starts filtering. The list is rebuilt if the mode changed and then run on
 * a new thread, so the telephony callback returns at once. The entity carries only the incoming
 * number.
 */
final class CallStateListener extends PhoneStateListener
{

    CallStateListener(CallFilterListener callfilterlistener)
    {
        owner = callfilterlistener;
    }

    public final void onCallStateChanged(int i, String s)
    {
        super.onCallStateChanged(i, s);
        if (i == 1)
        {
            if (owner.filters == null || owner.engineDao.getFilterMode() != owner.filterMode)
            {
                owner.filterMode = owner.engineDao.getFilterMode();
                owner.filters = owner.buildFilters();
            }
            CallLogEntity calllogentity = new CallLogEntity();
            calllogentity.phoneNum = s;
            new CallLogFilterThread(owner, owner.filters, calllogentity).start();
        }
    }

    private CallFilterListener owner;
}
