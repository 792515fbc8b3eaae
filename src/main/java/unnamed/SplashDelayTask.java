/*
 * Blocks the running thread for three seconds, then resets MainActivity's back-press count to 0.
 * An interrupt cuts the wait short, but the reset still happens.
 */
package unnamed;

import com.tencent.qqpadsecure.ui.activity.MainActivity;

public final class SplashDelayTask implements Runnable {
    private MainActivity activity;

    public SplashDelayTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        MainActivity.resetBackPressCount(this.activity, 0);
    }
}
