/*
 * Step chosen when the filter mode is 3. It keeps the classic order of checks, but a bit of
 * engineDao.getCustomMode() switches each rule. The decision is queued, stored and reported like
 * the other mode steps, and accept returns blocked, so handle hangs up exactly the blocked calls.
 */
package unnamed;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

final class CustomModeCallFilter
        implements AbstractFilterListener.FilterStep
{

    CustomModeCallFilter(CallFilterListener callfilterlistener)
    {
        owner = callfilterlistener;
    }

    public final boolean accept(Object obj)
    {
        CallLogEntity calllogentity = (CallLogEntity)obj;
        boolean flag;
        EntityHolder entityholder;
        entityholder = new EntityHolder();
        entityholder.entity = calllogentity;
        entityholder.category = 3;
        // Bit 1 turns on the white-list check; without it, a white-listed number falls through to
        // the rules below.
        if ((owner.engineDao.getCustomMode() & 1) != 0)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if (flag && owner.whiteListDao.contains(calllogentity.phoneNum))
        {
            entityholder.blocked = false;
            entityholder.action = 1;
        } else
        {
            boolean blocked;
            // Bit 2 turns on the black-list check in the same way.
            if ((owner.engineDao.getCustomMode() & 2) != 0)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            if (flag && owner.blackListDao.contains(calllogentity.phoneNum, 0))
            {
                entityholder.blocked = true;
                entityholder.action = 2;
            } else
            {
                // For a number in the system contacts, bit 4 set lets the call through and bit 4
                // clear blocks it; the two if-else steps below invert the bit test. Example:
                // custom mode 0x03 and a contact on neither list gives blocked true, action 4.
                if (owner.sysDao.contains(calllogentity.phoneNum))
                {
                    if ((owner.engineDao.getCustomMode() & 4) != 0)
                    {
                        flag = true;
                    } else
                    {
                        flag = false;
                    }
                    if (!flag)
                    {
                        flag = true;
                    } else
                    {
                        flag = false;
                    }
                    entityholder.blocked = flag;
                    entityholder.action = 4;
                } else
                {
                    // For other numbers, bit 0x80 lets the call through with action 128, and
                    // PassThroughFilter later stops there. Without it, bit 0x40 decides, clear
                    // meaning blocked, with action 64. Example: mode 0x40 and an unknown number
                    // gives blocked false, action 64; mode 0 gives blocked true.
                    if ((owner.engineDao.getCustomMode() & 0x80) != 0)
                    {
                        flag = true;
                    } else
                    {
                        flag = false;
                    }
                    if (flag)
                    {
                        entityholder.blocked = false;
                        entityholder.action = 128;
                    } else
                    {
                        if ((owner.engineDao.getCustomMode() & 0x40) != 0)
                        {
                            flag = true;
                        } else
                        {
                            flag = false;
                        }
                        if (!flag)
                        {
                            blocked = true;
                        } else
                        {
                            blocked = false;
                        }
                        entityholder.blocked = blocked;
                        entityholder.action = 64;
                    }
                }
            }
        }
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
