/*
 * Base for a filter that fans its results out to registered listeners on a dedicated background
 * thread. Subclasses decide calls in filter and report each decision through onCallBack, which
 * copies the arguments into a FilterResultEntity and posts it to the HandlerThread started by the
 * constructor. The nested handler unpacks that entity and calls every listener in turn. One
 * monitor object guards the listener list for adds, removes, posting and delivery. FilterStep is
 * the accept-then-handle unit that subclasses chain into ordered lists.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.tmsecure.entity.FilterResultEntity;
import com.tencent.tmsecure.entity.TelephonyEntity;
import com.tencent.tmsecure.service.IAresEngineListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class AbstractFilterListener
        implements IAresEngineListener
{
    // Delivers filter results to the registered listeners on the handler thread
    final class ListenerDispatchHandler extends Handler
    {

        public final void handleMessage(Message message)
        {
            super.handleMessage(message);
            // The cast matches what onCallBack stores in obj; the message's what code is never
            // checked.
            FilterResultEntity filterresultentity = (FilterResultEntity)message.obj;
            int category = filterresultentity.category;
            int type = filterresultentity.type;
            TelephonyEntity telephonyentity = filterresultentity.entity;
            boolean blocked = filterresultentity.blocked;
            int info = filterresultentity.info;
            Object tag = filterresultentity.tag;
            // Iterating over a copy taken under the lock, so a listener may add or remove
            // listeners, itself too, from its callback. Listeners run while that lock is held.
            synchronized (owner.lock)
            {
                Iterator iterator = new ArrayList(owner.listeners).iterator();
                IAresEngineListener iareseginelistener;
                for (; iterator.hasNext(); iareseginelistener.onCallBack(category, type, telephonyentity, blocked, info, tag))
                {
                    iareseginelistener = (IAresEngineListener)iterator.next();
                }
            }
        }

        /**
         * Set to the enclosing instance, so delivery uses that instance's lock and listener list.
         */
        private AbstractFilterListener owner;

        public ListenerDispatchHandler(Looper looper)
        {
            super(looper);
            owner = AbstractFilterListener.this;
        }
    }

    /**
     * One link of a filter chain. The chain runners in this code call handle only after accept
     * returned true, and they stop at the first step that accepts.
     */
    interface FilterStep<T>
    {
        boolean accept(T t);

        void handle(T t);
    }


    abstract FilterResultEntity filter(TelephonyEntity telephonyentity);

    public AbstractFilterListener()
    {
        // A zero-length array used only as the monitor guarding the listener list and message
        // posting.
        lock = new byte[0];
        listeners = new ArrayList();
        // The thread is named after the runtime subclass. getLooper waits until that thread has
        // prepared its looper, so the handler is bound to it before the constructor returns.
        thread = new HandlerThread(getClass().getName());
        thread.start();
        looper = thread.getLooper();
        handler = new ListenerDispatchHandler(looper);
    }

    public final IAresEngineListener addListener(IAresEngineListener iareseginelistener)
    {
        synchronized (lock)
        {
            // Duplicates, judged by equals, are skipped, so a listener added twice is called once
            // per result and needs one remove. The argument is returned either way.
            if (!listeners.contains(iareseginelistener))
            {
                listeners.add(iareseginelistener);
            }
        }
        return iareseginelistener;
    }

    public abstract boolean isEnabled();

    public final IAresEngineListener removeListener(IAresEngineListener iareseginelistener)
    {
        IAresEngineListener removed = null;
        synchronized (lock)
        {
            // Returns null when the listener was not registered; otherwise returns the removed
            // listener.
            if (listeners.contains(iareseginelistener) && listeners.remove(iareseginelistener))
            {
                removed = iareseginelistener;
            }
        }
        return removed;
    }

    public abstract void setEnabled(boolean enabled);

    protected void finalize()
            throws Throwable
    {
        // Stops the delivery thread's loop; results still queued are dropped.
        looper.quit();
        super.finalize();
    }

    public final void onCallBack(int category, int type, TelephonyEntity telephonyentity, boolean blocked, int info, 
            Object tag)
    {
        synchronized (lock)
        {
            // With no listeners nothing is posted, so results reported while nobody listens are
            // lost rather than kept for later listeners.
            if (listeners.size() > 0)
            {
                FilterResultEntity filterresultentity = new FilterResultEntity();
                filterresultentity.category = category;
                filterresultentity.type = type;
                filterresultentity.entity = telephonyentity;
                filterresultentity.blocked = blocked;
                filterresultentity.info = info;
                filterresultentity.tag = tag;
                // Posting hands delivery to the background thread, so onCallBack returns without
                // waiting for any listener.
                Message message = handler.obtainMessage(0);
                message.obj = filterresultentity;
                message.sendToTarget();
            }
        }
    }

    private byte lock[];
    private List listeners;
    private Handler handler;
    private Looper looper;
    private HandlerThread thread;
}
