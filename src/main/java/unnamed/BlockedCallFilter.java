/*
 * Secondary step for calls blocked while ringing: once the call reaches the system log, it is
 * removed there and a converted copy is written through callLogDao.
 */
package unnamed;

import com.tencent.tmsecure.entity.CallLogEntity;

final class BlockedCallFilter
        implements AbstractFilterListener.FilterStep
{

    BlockedCallFilter(CallFilterListener callfilterlistener)
    {
        owner = callfilterlistener;
    }

    public final boolean accept(Object obj)
    {
        return ((EntityHolder)obj).blocked;
    }

    public final void handle(Object obj)
    {
        EntityHolder entityholder = (EntityHolder)obj;
        owner.sysDao.remove((CallLogEntity)entityholder.entity);
        owner.callLogDao.insert(owner.converter.convert((CallLogEntity)entityholder.entity));
    }

    private CallFilterListener owner;
}
