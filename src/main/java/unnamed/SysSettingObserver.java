/*
 * ContentObserver that turns bursts of change notifications into a single delayed
 * ChangeNotifyTask. That task refreshes the owning SysLoader, which it reads through the
 * package-private owner field.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.tencent.tmsecure.dao.DefaultSysDao;

public final class SysSettingObserver extends ContentObserver {

    private long lastChangeTime;
    private Handler handler;
    private Runnable delayedTask;

    DefaultSysDao.SysLoader owner;

    public SysSettingObserver(DefaultSysDao.SysLoader loader, Handler handler) {
        super(handler);
        // The value -1 lets the first change pass the 20-second check.
        this.lastChangeTime = -1L;
        this.owner = loader;

        // The handler argument only serves ContentObserver. Refresh tasks go to a new Handler on
        // the context's main looper.
        this.handler = new Handler(DefaultSysDao.getContext(loader.dao).getMainLooper());

        this.delayedTask = new ChangeNotifyTask(this);
    }

    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);

        long now = System.currentTimeMillis();

        // Schedule a delayed refresh at most once every 20 seconds
        if (now - this.lastChangeTime > 20000) {
            // Example: a change at t=0 posts a refresh for t=20s. A change at t=5s is ignored. A
            // change at t=25s removes any pending task and reposts it for t=45s.
            this.lastChangeTime = now;
            this.handler.removeCallbacks(delayedTask);
            this.handler.postDelayed(delayedTask, 20000);
        }

    }
}
