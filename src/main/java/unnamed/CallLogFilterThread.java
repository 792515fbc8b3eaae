/*
 * Runs the primary chain for one ringing call off the telephony callback thread. Any Exception a
 * step throws ends the thread silently, so that call gets no hangup or notification after the
 * failing step.
 */
package unnamed;

import com.tencent.tmsecure.entity.CallLogEntity;

import java.util.List;

final class CallLogFilterThread extends Thread
{

    CallLogFilterThread(CallFilterListener callfilterlistener, List list1, CallLogEntity calllogentity)
    {
        owner = callfilterlistener;
        list = list1;
        entity = calllogentity;
    }

    public final void run()
    {
        try
        {
            CallFilterListener.applyFilters(list, entity);
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }

    private final CallLogEntity entity;
    private CallFilterListener owner;
    private final List list;
}
