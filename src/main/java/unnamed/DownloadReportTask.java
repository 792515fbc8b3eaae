/*
 * Reports a batch of finished downloads. Each SoftItemSnapshot becomes a DownSoftInfo carrying its
 * size and speed, which is passed through the service's analyseSoft. The collected results are
 * sent in one DownInfo through WupSession.reportDownSoft. The outcome is only logged; failures are
 * not retried.
 */
package unnamed;

import BELNONOR.DownInfo;
import BELNONOR.DownSoftInfo;

import android.os.Build;

import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.tmsecure.constants.ErrorCode;
import com.tencent.tmsecure.constants.ErrorType;

import java.util.ArrayList;
import java.util.List;

public final class DownloadReportTask implements Runnable {
    private DownloadService.CallbackHandler service;
    private List softInfos;

    public DownloadReportTask(DownloadService.CallbackHandler service, List softInfos) {
        this.service = service;
        this.softInfos = softInfos;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArrayList downSoftInfos = new ArrayList();
        for (SoftItemSnapshot softItemSnapshot : (List<SoftItemSnapshot>) this.softInfos) {
            DownSoftInfo downSoftInfo = new DownSoftInfo();
            // The product, soft and file IDs start at -1 and the success flag at 1 before
            // analyseSoft sees the record.
            downSoftInfo.setNProductId(-1);
            downSoftInfo.setNSoftId(-1);
            downSoftInfo.setNFileId(-1);
            downSoftInfo.setNSuccess((byte) 1);
            // The snapshot's size and speed are narrowed to int for the report.
            downSoftInfo.setNDownSize((int) softItemSnapshot.fileSize);
            downSoftInfo.setNAvgSpeed((int) softItemSnapshot.speed);
            downSoftInfos.add(this.service.analyseSoft(this.service, softItemSnapshot, downSoftInfo));
        }
        // The client identifier is a fixed prefix, then the device model from Build.MODEL, then a
        // fixed suffix. The 0 is passed through unchanged.
        DownInfo downInfo = new DownInfo("AQQSecure_GA_2_0/011201&ADR&" + Build.MODEL + "&V2", 0, downSoftInfos);
        int reportDownSoft = WupSession.reportDownSoft(this.service.outer, downInfo);
        // Zero means success. Any other code is sorted by ErrorCode.getErrorType into network
        // errors and all other errors, and only the log message differs.
        if (reportDownSoft != 0) {
            if (ErrorCode.getErrorType(reportDownSoft) == ErrorType.NETWORK) {
                Logger.logError("DownloadService", "network error");
            } else {
                Logger.logError("DownloadService", "runtime error");
            }
        } else {
            Logger.logInfo("DownloadService", "report download success");
        }
    }
}
