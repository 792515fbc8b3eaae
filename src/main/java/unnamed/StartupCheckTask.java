/*
 * Reports channel information to the server using the application context. Only a result of 0
 * marks the app as registered in MainActivity's settings. Any other code, whether a network error
 * or not, leaves that flag as it was.
 */
package unnamed;

import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.tmsecure.constants.ErrorCode;
import com.tencent.tmsecure.constants.ErrorType;

public final class StartupCheckTask implements Runnable {
    private MainActivity activity;

    public StartupCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int reportChannelInfo = WupSession.reportChannelInfo(this.activity.getApplicationContext());
        if (reportChannelInfo != 0) {
            if (ErrorCode.getErrorType(reportChannelInfo) == ErrorType.NETWORK) {
            }
        } else {
            MainActivity.getSettingsPrefs(this.activity).setRegisteredInServer(true);
        }
    }
}
