/*
 * First secondary step. It takes holders whose result is above zero, which SecureNumberFilter sets
 * to 1, calls cancelMissCall, removes the entry from the system log, marks it secure and stores a
 * converted copy in the secure call log.
 */
package unnamed;

import com.tencent.tmsecure.entity.CallLogEntity;

final class MissedCallFilter
        implements AbstractFilterListener.FilterStep
{

    MissedCallFilter(CallFilterListener callfilterlistener)
    {
        owner = callfilterlistener;
    }

    public final boolean accept(Object obj)
    {
        return ((EntityHolder)obj).result > 0;
    }

    public final void handle(Object obj)
    {
        EntityHolder entityholder = (EntityHolder)obj;
        owner.deviceController.cancelMissCall();
        owner.sysDao.remove((CallLogEntity)entityholder.entity);
        ((CallLogEntity)entityholder.entity).isSecure = true;
        owner.secureCallLogDao.insert(owner.converter.convert((CallLogEntity)entityholder.entity));
    }

    private CallFilterListener owner;
}
