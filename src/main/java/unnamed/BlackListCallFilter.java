package unnamed;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

/**
 * Mode 1: only blacklisted numbers are blocked. accept queues and reports every call, and a true
 * return makes handle hang up. The second argument to contains is passed as 0.
 */
final class BlackListCallFilter
        implements AbstractFilterListener.FilterStep
{

    BlackListCallFilter(CallFilterListener callFilter)
    {
        owner = callFilter;
    }

    public final boolean accept(Object item)
    {
        CallLogEntity callLog = (CallLogEntity)item;
        EntityHolder holder = new EntityHolder();
        holder.entity = callLog;
        holder.category = 1;
        holder.blocked = owner.blackListDao.contains(callLog.phoneNum, 0);
        owner.pendingCalls.add(holder);
        owner.pendingResult = new FilterResultEntity();
        owner.pendingResult.category = 2;
        owner.pendingResult.type = 0;
        owner.pendingResult.entity = callLog;
        owner.pendingResult.blocked = holder.blocked;
        owner.pendingResult.info = 1;
        owner.pendingResult.tag = null;
        owner.onCallBack(2, 0, owner.converter.convert(callLog), holder.blocked, 1, null);
        return holder.blocked;
    }

    public final void handle(Object item)
    {
        owner.deviceController.Hangup();
    }

    private CallFilterListener owner;
}
