package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.tmsecure.entity.CallLogEntity;

/**
 * Only the ringing state starts filtering. The list is rebuilt if the mode changed and then run on
 * a new thread, so the telephony callback returns at once. The entity carries only the incoming
 * number.
 */
final class CallStateListener extends PhoneStateListener
{

    CallStateListener(CallFilterListener callfilterlistener)
    {
        owner = callfilterlistener;
    }

    public final void onCallStateChanged(int state, String incomingNumber)
    {
        super.onCallStateChanged(state, incomingNumber);
        if (state == TelephonyManager.CALL_STATE_RINGING)
        {
            if (owner.filters == null || owner.engineDao.getFilterMode() != owner.filterMode)
            {
                owner.filterMode = owner.engineDao.getFilterMode();
                owner.filters = owner.buildFilters();
            }
            CallLogEntity calllogentity = new CallLogEntity();
            calllogentity.phoneNum = incomingNumber;
            new CallLogFilterThread(owner, owner.filters, calllogentity).start();
        }
    }

    private CallFilterListener owner;
}
