package unnamed;

import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;

/**
 * Mode 3. getCustomMode is a bit mask, read again for each check. Bit 1 passes whitelisted numbers
 * and bit 2 blocks blacklisted ones. For numbers in sysDao, bit 4 set passes them and clear blocks
 * them.
 */
final class CustomModeCallFilter
        implements AbstractFilterListener.FilterStep
{

    CustomModeCallFilter(CallFilterListener callFilter)
    {
        owner = callFilter;
    }

    public final boolean accept(Object item)
    {
        CallLogEntity callLog = (CallLogEntity)item;
        boolean flag;
        EntityHolder holder;
        holder = new EntityHolder();
        holder.entity = callLog;
        holder.category = 3;
        // The whitelist is checked before the blacklist, so with both bits set a number on both
        // lists passes.
        if ((owner.engineDao.getCustomMode() & 1) != 0)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if (flag && owner.whiteListDao.contains(callLog.phoneNum))
        {
            holder.blocked = false;
            holder.action = 1;
        } else
        {
            boolean blocked;
            if ((owner.engineDao.getCustomMode() & 2) != 0)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            if (flag && owner.blackListDao.contains(callLog.phoneNum, 0))
            {
                holder.blocked = true;
                holder.action = 2;
            } else
            {
                // A number found in sysDao gets action 4, and bit 4 alone decides it; bits 0x80
                // and 0x40 are never read for it.
                if (owner.sysDao.contains(callLog.phoneNum))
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
                    holder.blocked = flag;
                    holder.action = 4;
                } else
                {
                    // For the remaining numbers, bit 0x80 passes them all. Otherwise bit 0x40 set
                    // passes and clear blocks. Example: mask 0x06 blocks a blacklisted number,
                    // passes one in sysDao and blocks an unknown one.
                    if ((owner.engineDao.getCustomMode() & 0x80) != 0)
                    {
                        flag = true;
                    } else
                    {
                        flag = false;
                    }
                    if (flag)
                    {
                        holder.blocked = false;
                        holder.action = 128;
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
                        holder.blocked = blocked;
                        holder.action = 64;
                    }
                }
            }
        }
        // As in the other modes, every call is queued and reported before the verdict returns, and
        // true makes handle hang up.
        owner.pendingCalls.add(holder);
        owner.pendingResult = new FilterResultEntity();
        owner.pendingResult.category = 2;
        owner.pendingResult.type = 0;
        owner.pendingResult.entity = callLog;
        owner.pendingResult.blocked = holder.blocked;
        owner.pendingResult.info = 1;
        owner.pendingResult.tag = null;
        owner.onCallBack(2, 0, owner.converter.convert(callLog), holder.blocked, 1, null);
        return holder.blocked;
    }

    public final void handle(Object item)
    {
        owner.deviceController.Hangup();
    }

    private CallFilterListener owner;
}
