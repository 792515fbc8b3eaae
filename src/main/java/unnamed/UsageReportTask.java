/*
 * Uploads the stored action statistics and clears them only on success. All records are turned
 * into a SUI list and sent through WupSession. A zero return clears the statistics and stores the
 * report time in the activity's settings.
 */
package unnamed;

import BELNONOR.SUI;

import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.tmsecure.constants.ErrorCode;
import com.tencent.tmsecure.constants.ErrorType;

import java.util.ArrayList;

public final class UsageReportTask implements Runnable {
    private MainActivity activity;

    public UsageReportTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ActionStats actionStats = ActionStats.getInstance(this.activity);
        ArrayList<SUI> suiList = ActionStats.toSuiList(actionStats.getAllRecords());
        int reportSoftUsageInfo = WupSession.reportSoftUsageInfo(this.activity, suiList);
        // Any non-zero code leaves both the records and the stored report time untouched.
        if (reportSoftUsageInfo != 0) {
            if (ErrorCode.getErrorType(reportSoftUsageInfo) == ErrorType.NETWORK) {
            }
        } else {
            actionStats.clearAll();
            MainActivity.getSettingsPrefs(this.activity).setReportUsageInfoTime(System.currentTimeMillis());
        }
    }
}
