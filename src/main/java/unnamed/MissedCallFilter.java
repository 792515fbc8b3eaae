package unnamed;

import com.tencent.tmsecure.entity.CallLogEntity;

/**
 * Takes the entries SecureNumberFilter queued with result 1. It clears the missed-call notice,
 * removes the entry from the system log and stores it in the secure call log marked isSecure. This
 * happens whether or not the call was blocked.
 */
final class MissedCallFilter
        implements AbstractFilterListener.FilterStep
{

    MissedCallFilter(CallFilterListener callFilter)
    {
        owner = callFilter;
    }

    public final boolean accept(Object item)
    {
        return ((EntityHolder)item).result > 0;
    }

    public final void handle(Object item)
    {
        EntityHolder holder = (EntityHolder)item;
        owner.deviceController.cancelMissCall();
        owner.sysDao.remove((CallLogEntity)holder.entity);
        ((CallLogEntity)holder.entity).isSecure = true;
        owner.secureCallLogDao.insert(owner.converter.convert((CallLogEntity)holder.entity));
    }

    private CallFilterListener owner;
}
