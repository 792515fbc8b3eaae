/*
 * First step of the primary chain: numbers held by secureDao are taken here, so the mode step
 * never sees them. handle queues a holder for the call-log pass and hangs up when the engine's
 * secure-call block setting is on. It reports type 1 with blocked false whatever the hangup
 * decision.
 */
package unnamed;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

final class SecureNumberFilter
        implements AbstractFilterListener.FilterStep
{

    SecureNumberFilter(CallFilterListener callfilterlistener)
    {
        owner = callfilterlistener;
    }

    public final boolean accept(Object obj)
    {
        return owner.secureDao.contains(((CallLogEntity)obj).phoneNum);
    }

    public final void handle(Object obj)
    {
        CallLogEntity calllogentity = (CallLogEntity)obj;
        EntityHolder entityholder = new EntityHolder();
        entityholder.entity = calllogentity;
        entityholder.blocked = owner.engineDao.isBlockedSecureCall();
        // A result above zero is what MissedCallFilter accepts in the call-log pass.
        entityholder.result = 1;
        owner.pendingCalls.add(entityholder);
        if (entityholder.blocked)
        {
            owner.deviceController.Hangup();
        }
        owner.pendingResult = new FilterResultEntity();
        owner.pendingResult.category = 2;
        owner.pendingResult.type = 1;
        owner.pendingResult.entity = calllogentity;
        owner.pendingResult.blocked = false;
        owner.pendingResult.info = 1;
        owner.pendingResult.tag = null;
        owner.onCallBack(2, 1, owner.converter.convert(calllogentity), false, 1, null);
    }

    private CallFilterListener owner;
}
