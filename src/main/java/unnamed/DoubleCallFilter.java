/*
 * Secondary step that works only while the double-call setting is on. It reports a non-outgoing
 * call whose duration is at most 5 and whose number is longer than two characters as type 2,
 * passing on the blocked flag and the call type as info. It changes no logs.
 */
package unnamed;

import android.provider.CallLog;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

final class DoubleCallFilter
        implements AbstractFilterListener.FilterStep
{

    DoubleCallFilter(CallFilterListener callfilterlistener)
    {
        owner = callfilterlistener;
    }

    public final boolean accept(Object obj)
    {
        CallLogEntity calllogentity = (CallLogEntity)((EntityHolder)obj).entity;
        String number = calllogentity.phoneNum;
        if (owner.engineDao.getDoublecallState())
        {
            // Examples: a null number or 12 never matches; 12345 as a missed call with duration 0
            // matches; an outgoing call never does.
            if (number == null || number.length() <= 2)
            {
                return false;
            }
            if (calllogentity.type != CallLog.Calls.OUTGOING_TYPE && calllogentity.duration <= 5L)
            {
                return true;
            }
        }
        return false;
    }

    public final void handle(Object obj)
    {
        EntityHolder entityholder = (EntityHolder)obj;
        owner.pendingResult = new FilterResultEntity();
        owner.pendingResult.category = 2;
        owner.pendingResult.type = 2;
        owner.pendingResult.entity = (CallLogEntity)entityholder.entity;
        owner.pendingResult.blocked = entityholder.blocked;
        owner.pendingResult.info = ((CallLogEntity)entityholder.entity).type;
        owner.pendingResult.tag = null;
        owner.onCallBack(2, 2, owner.converter.convert((CallLogEntity)entityholder.entity), entityholder.blocked, ((CallLogEntity)entityholder.entity).type, null);
    }

    private CallFilterListener owner;
}
