/*
 * Leaves the splash screen on any message: it starts MainActivity, finishes the splash activity,
 * starts the background service through TMSApplication and then calls
 * SplashActivity.onSplashFinished. The message's fields are never read, so any message sent to
 * this handler triggers the switch.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.qqpadsecure.ui.activity.SplashActivity;
import com.tencent.tmsecure.service.TMSApplication;

public final class SplashHandler extends Handler {
    private SplashActivity activity;

    public SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.finish();
        TMSApplication.startService();
        SplashActivity.onSplashFinished(this.activity);
        super.handleMessage(msg);
    }
}
