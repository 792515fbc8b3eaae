/*
 * Runs the secondary chain for one queued call on its own thread, handing the holder to the first
 * step whose accept returns true and skipping the rest. Any Exception ends the thread quietly, so
 * a failing step stops the chain for that call only.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

final class CallLogResultThread extends Thread
{

    CallLogResultThread(CallFilterListener callfilterlistener, List list1, EntityHolder entityholder)
    {
        owner = callfilterlistener;
        list = list1;
        pendingCall = entityholder;
    }

    public final void run()
    {
        try
        {
            for (Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                AbstractFilterListener.FilterStep filterstep = (AbstractFilterListener.FilterStep)iterator.next();
                if (filterstep.accept(pendingCall))
                {
                    filterstep.handle(pendingCall);
                    return;
                }
            }
        }
        catch (Exception exception)
        {
            return;
        }
    }

    private final EntityHolder pendingCall;
    private CallFilterListener owner;
    private final List list;
}
