/*
 * Last secondary step, added only when the HTC launcher is absent. While the short-call setting is
 * on, it takes a missed call with duration at most 8000 whose log date lies no more than 8000 ms
 * before the observer's lastCallTime. That call is moved from the system log to the app's call log
 * and reported as type 3, with info 3.
 */
package unnamed;

import android.provider.CallLog;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

final class ShortCallFilter
        implements AbstractFilterListener.FilterStep
{

    ShortCallFilter(CallFilterListener callfilterlistener)
    {
        owner = callfilterlistener;
    }

    public final boolean accept(Object obj)
    {
        CallLogEntity calllogentity = (CallLogEntity)((EntityHolder)obj).entity;
        // Example: a call dated 10,000 ms with lastCallTime 15,000 gives 5,000, which passes; at
        // 19,000 it gives 9,000 and fails.
        return owner.engineDao.getShortcallState() && calllogentity.type == CallLog.Calls.MISSED_TYPE && calllogentity.duration <= 8000L && owner.lastCallTime - calllogentity.date.getTime() <= 8000L;
    }

    public final void handle(Object obj)
    {
        EntityHolder entityholder = (EntityHolder)obj;
        owner.sysDao.remove((CallLogEntity)entityholder.entity);
        owner.callLogDao.insert(owner.converter.convert((CallLogEntity)entityholder.entity));
        owner.pendingResult = new FilterResultEntity();
        owner.pendingResult.category = 2;
        owner.pendingResult.type = 3;
        owner.pendingResult.entity = (CallLogEntity)entityholder.entity;
        owner.pendingResult.blocked = entityholder.blocked;
        owner.pendingResult.info = 3;
        owner.pendingResult.tag = null;
        owner.onCallBack(2, 3, owner.converter.convert((CallLogEntity)entityholder.entity), entityholder.blocked, 3, null);
    }

    private CallFilterListener owner;
}
