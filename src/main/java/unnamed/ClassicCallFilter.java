/*
 * Step chosen when the filter mode is 0. The number is checked against the white list, then the
 * black list, then the system contacts, and the first match sets blocked and action; only the
 * black list blocks. The holder is queued for the call-log pass, stored as pendingResult and
 * reported, and the returned flag makes handle hang up blocked calls.
 */
package unnamed;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

final class ClassicCallFilter
        implements AbstractFilterListener.FilterStep
{

    ClassicCallFilter(CallFilterListener callfilterlistener)
    {
        owner = callfilterlistener;
    }

    public final boolean accept(Object obj)
    {
        CallLogEntity calllogentity = (CallLogEntity)obj;
        EntityHolder entityholder = new EntityHolder();
        entityholder.entity = calllogentity;
        entityholder.category = 0;
        // Example: a number on both lists takes the white-list branch, so blocked is false and
        // action is 1. A number on none gets action 64, which PassThroughFilter lets on to the
        // double-call and short-call steps.
        if (owner.whiteListDao.contains(calllogentity.phoneNum))
        {
            entityholder.blocked = false;
            entityholder.action = 1;
        } else
        if (owner.blackListDao.contains(calllogentity.phoneNum, 0))
        {
            entityholder.blocked = true;
            entityholder.action = 2;
        } else
        if (owner.sysDao.contains(calllogentity.phoneNum))
        {
            entityholder.blocked = false;
            entityholder.action = 4;
        } else
        {
            entityholder.blocked = false;
            entityholder.action = 64;
        }
        owner.pendingCalls.add(entityholder);
        owner.pendingResult = new FilterResultEntity();
        owner.pendingResult.category = 2;
        owner.pendingResult.type = 0;
        owner.pendingResult.entity = calllogentity;
        owner.pendingResult.blocked = entityholder.blocked;
        owner.pendingResult.info = 1;
        owner.pendingResult.tag = null;
        owner.onCallBack(2, 0, owner.converter.convert(calllogentity), entityholder.blocked, 1, null);
        return entityholder.blocked;
    }

    public final void handle(Object obj)
    {
        owner.deviceController.Hangup();
    }

    private CallFilterListener owner;
}
