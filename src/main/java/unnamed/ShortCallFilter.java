package unnamed;

import android.provider.CallLog;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

/**
 * Second-stage step for missed calls (type 3) when the short-call setting is on. Both limits are
 * 8000: the duration, and lastCallTime minus the call date. For example, date 10000 and
 * lastCallTime 17000 give 7000, which passes.
 */
final class ShortCallFilter
        implements AbstractFilterListener.FilterStep
{

    ShortCallFilter(CallFilterListener callFilter)
    {
        owner = callFilter;
    }

    public final boolean accept(Object item)
    {
        CallLogEntity callLog = (CallLogEntity)((EntityHolder)item).entity;
        return owner.engineDao.getShortcallState() && callLog.type == CallLog.Calls.MISSED_TYPE && callLog.duration <= 8000L && owner.lastCallTime - callLog.date.getTime() <= 8000L;
    }

    public final void handle(Object item)
    {
        EntityHolder holder = (EntityHolder)item;
        // The entry leaves the system log and is copied to callLogDao, as for a blocked call.
        owner.sysDao.remove((CallLogEntity)holder.entity);
        owner.callLogDao.insert(owner.converter.convert((CallLogEntity)holder.entity));
        owner.pendingResult = new FilterResultEntity();
        owner.pendingResult.category = 2;
        owner.pendingResult.type = 3;
        owner.pendingResult.entity = (CallLogEntity)holder.entity;
        owner.pendingResult.blocked = holder.blocked;
        owner.pendingResult.info = 3;
        owner.pendingResult.tag = null;
        owner.onCallBack(2, 3, owner.converter.convert((CallLogEntity)holder.entity), holder.blocked, 3, null);
    }

    private CallFilterListener owner;
}
