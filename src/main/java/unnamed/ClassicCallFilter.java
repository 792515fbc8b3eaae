package unnamed;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

/**
 * Mode 0. The checks run in the order whitelist, blacklist, sysDao, so a number on both lists is
 * allowed, and only the blacklist blocks. PassThroughFilter lets only action 64 (no match) reach
 * the call-pattern steps.
 */
final class ClassicCallFilter
        implements AbstractFilterListener.FilterStep
{

    ClassicCallFilter(CallFilterListener callFilter)
    {
        owner = callFilter;
    }

    public final boolean accept(Object item)
    {
        CallLogEntity callLog = (CallLogEntity)item;
        EntityHolder holder = new EntityHolder();
        holder.entity = callLog;
        holder.category = 0;
        if (owner.whiteListDao.contains(callLog.phoneNum))
        {
            holder.blocked = false;
            holder.action = 1;
        } else
        if (owner.blackListDao.contains(callLog.phoneNum, 0))
        {
            holder.blocked = true;
            holder.action = 2;
        } else
        if (owner.sysDao.contains(callLog.phoneNum))
        {
            holder.blocked = false;
            holder.action = 4;
        } else
        {
            holder.blocked = false;
            holder.action = 64;
        }
        // Every call is queued and reported before the verdict is returned, whether blocked or
        // not.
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
