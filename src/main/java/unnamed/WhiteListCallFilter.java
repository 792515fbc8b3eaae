/*
 * Step chosen when the filter mode is 2: any number not on the white list is blocked. accept
 * queues the holder for the call-log pass, stores and reports the decision and returns it, so
 * handle hangs up only calls from numbers outside the list. Category 2 makes PassThroughFilter
 * stop unblocked holders in the later pass.
 */
package unnamed;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

final class WhiteListCallFilter
        implements AbstractFilterListener.FilterStep
{

    WhiteListCallFilter(CallFilterListener callfilterlistener)
    {
        owner = callfilterlistener;
    }

    public final boolean accept(Object obj)
    {
        CallLogEntity calllogentity = (CallLogEntity)obj;
        EntityHolder entityholder = new EntityHolder();
        entityholder.entity = calllogentity;
        entityholder.category = 2;
        entityholder.blocked = !owner.whiteListDao.contains(calllogentity.phoneNum);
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
