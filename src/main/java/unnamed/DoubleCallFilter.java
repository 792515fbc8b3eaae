package unnamed;

import android.provider.CallLog;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

/**
 * Active only when the double-call setting is on. Null numbers, numbers of two characters or
 * fewer, and outgoing calls (type 2) are ignored. Any other entry with duration at most 5, such as
 * an incoming call of 3, is reported with its log type as info. Nothing is removed from the log.
 */
final class DoubleCallFilter
        implements AbstractFilterListener.FilterStep
{

    DoubleCallFilter(CallFilterListener callFilter)
    {
        owner = callFilter;
    }

    public final boolean accept(Object item)
    {
        CallLogEntity callLog = (CallLogEntity)((EntityHolder)item).entity;
        String number = callLog.phoneNum;
        if (owner.engineDao.getDoublecallState())
        {
            if (number == null || number.length() <= 2)
            {
                return false;
            }
            if (callLog.type != CallLog.Calls.OUTGOING_TYPE && callLog.duration <= 5L)
            {
                return true;
            }
        }
        return false;
    }

    public final void handle(Object item)
    {
        EntityHolder holder = (EntityHolder)item;
        owner.pendingResult = new FilterResultEntity();
        owner.pendingResult.category = 2;
        owner.pendingResult.type = 2;
        owner.pendingResult.entity = (CallLogEntity)holder.entity;
        owner.pendingResult.blocked = holder.blocked;
        owner.pendingResult.info = ((CallLogEntity)holder.entity).type;
        owner.pendingResult.tag = null;
        owner.onCallBack(2, 2, owner.converter.convert((CallLogEntity)holder.entity), holder.blocked, ((CallLogEntity)holder.entity).type, null);
    }

    private CallFilterListener owner;
}
