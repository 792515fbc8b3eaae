package unnamed;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

/**
 * Mode 2: any number not in the whitelist is blocked. accept makes the whole decision, queues the
 * holder and reports to listeners. It returns true only for blocked calls, so handle just hangs
 * up.
 */
final class WhiteListCallFilter
        implements AbstractFilterListener.FilterStep
{

    WhiteListCallFilter(CallFilterListener callFilter)
    {
        owner = callFilter;
    }

    public final boolean accept(Object item)
    {
        CallLogEntity callLog = (CallLogEntity)item;
        EntityHolder holder = new EntityHolder();
        holder.entity = callLog;
        holder.category = 2;
        holder.blocked = !owner.whiteListDao.contains(callLog.phoneNum);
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
