/*
 * Reacts to call-log changes by reading the newest system entry and finishing the decisions made
 * while the call rang. Each queued EntityHolder is paired with that entry and run through the
 * secondary chain on its own CallLogResultThread. An outgoing call with nothing queued gets
 * password and secure-number handling instead.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.CallLog;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

final class CallLogObserver extends ContentObserver
{

    CallLogObserver(CallFilterListener callfilterlistener, Handler handler)
    {
        super(handler);
        owner = callfilterlistener;
    }

    public final void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        owner.lastCallTime = System.currentTimeMillis();
        CallLogEntity calllogentity = owner.sysDao.getLastCallLog();
        if (calllogentity == null)
        {
            return;
        }
        owner.lastCallLogDao.update(calllogentity);
        // An incoming or missed entry with an empty queue leaves the loop at once, so the branch
        // below sees only outgoing calls with nothing pending. Every holder drained here gets the
        // same newest entry, even when several were queued.
        if (owner.pendingCalls.size() != 0 || calllogentity.type != CallLog.Calls.OUTGOING_TYPE)
        {
            do
            {
                EntityHolder entityholder = (EntityHolder)owner.pendingCalls.poll();
                if (entityholder == null)
                {
                    return;
                }
                entityholder.entity = calllogentity;
                new CallLogResultThread(owner, owner.secondaryFilters, entityholder).start();
            } while (true);
        }
        // A number that matches the engine password is only removed from the system log. A secure
        // number is also moved into the secure call log and reported with type 1, with the call
        // type as info.
        if (owner.engineDao.checkPassWord(calllogentity.phoneNum))
        {
            owner.sysDao.remove(calllogentity);
        } else
        if (owner.secureDao.contains(calllogentity.phoneNum))
        {
            owner.sysDao.remove(calllogentity);
            calllogentity.isSecure = true;
            owner.pendingResult = new FilterResultEntity();
            owner.pendingResult.category = 2;
            owner.pendingResult.type = 1;
            owner.pendingResult.entity = calllogentity;
            owner.pendingResult.blocked = true;
            owner.pendingResult.info = calllogentity.type;
            owner.pendingResult.tag = null;
            owner.onCallBack(2, 1, owner.converter.convert(calllogentity), true, calllogentity.type, null);
            owner.secureCallLogDao.insert(owner.converter.convert(calllogentity));
        }
    }

    private CallFilterListener owner;
}
