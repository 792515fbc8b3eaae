/*
 * Step chosen when the filter mode is 1: a ringing number is blocked exactly when the black list
 * holds it. accept queues the decision on pendingCalls for the call-log pass, stores it as
 * pendingResult, notifies listeners and returns it, so handle hangs up only blocked calls.
 */
package unnamed;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

final class BlackListCallFilter
        implements AbstractFilterListener.FilterStep
{

    BlackListCallFilter(CallFilterListener callfilterlistener)
    {
        owner = callfilterlistener;
    }

    public final boolean accept(Object obj)
    {
        CallLogEntity calllogentity = (CallLogEntity)obj;
        EntityHolder entityholder = new EntityHolder();
        entityholder.entity = calllogentity;
        entityholder.category = 1;
        entityholder.blocked = owner.blackListDao.contains(calllogentity.phoneNum, 0);
        owner.pendingCalls.add(entityholder);
        owner.pendingResult = new FilterResultEntity();
        owner.pendingResult.category = 2;
        owner.pendingResult.type = 0;
        owner.pendingResult.entity = calllogentity;
        owner.pendingResult.blocked = entityholder.blocked;
        owner.pendingResult.info = 1;
        owner.pendingResult.tag = null;
        // Listeners get the converted entity, while pendingResult keeps the raw one for filter to
        // return.
        owner.onCallBack(2, 0, owner.converter.convert(calllogentity), entityholder.blocked, 1, null);
        return entityholder.blocked;
    }

    public final void handle(Object obj)
    {
        owner.deviceController.Hangup();
    }

    private CallFilterListener owner;
}
