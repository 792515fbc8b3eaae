/*
 * Files one illegal-software report for a SoftItem with the given reason and shows a toast for the
 * outcome. run builds a SoftKey from the item and wraps it in a single-element FBIllegaSoft list.
 * It then calls WupSession.reportFBIllegaReason, which blocks until the network round trip ends.
 */
package unnamed;

import BELNONOR.FBIllegaSoft;
import BELNONOR.SoftKey;

import com.tencent.qqpadsecure.R;
import com.tencent.tmsecure.constants.ErrorCode;
import com.tencent.tmsecure.constants.ErrorType;

import java.util.ArrayList;

public final class ReportTask implements Runnable {
	private AppReportDialog dialog;
	private SoftItem item;
	private int reason;

    public ReportTask(AppReportDialog dialog, SoftItem item, int reason){
        this.dialog = dialog;
        this.item = item;
        this.reason = reason;
    }

    @Override
    public final void run() {
        SoftKey key = new SoftKey();
        // A null item field is sent as an empty string.
        key.setUid(item.getCertMD5() ==null ? "": this.item.getCertMD5());
        key.setSoftname(this.item.getPkgName() ==null ? "": this.item.getPkgName());
        key.setVersion(this.item.getVersion() ==null ? "": this.item.getVersion());

        ArrayList<FBIllegaSoft> softList = new ArrayList<FBIllegaSoft>();
        FBIllegaSoft soft = new FBIllegaSoft();
        soft.setSoftkey(key);
        soft.setCompany("");
        soft.setIllreason(this.reason);
        softList.add(soft);

        // Zero shows the success toast. A nonzero code shows the network-error toast when
        // ErrorCode classes it as NETWORK, and the generic failure toast otherwise.
        int retCode = WupSession.reportFBIllegaReason(this.dialog.context, softList);
        if (retCode !=0) {
        	if (ErrorCode.getErrorType(retCode) == ErrorType.NETWORK) {
        		ToastUtil.showLongToastRes(this.dialog.context, R.string.WANG_LUO_CUO_WU);
        	} else {
        		ToastUtil.showLongToastRes(this.dialog.context, R.string.TI_JIAO_SHI_BAI);
        	}
        } else {
        	ToastUtil.showLongToastRes(this.dialog.context, R.string.JU_BAO_CHENG_GONG);
        }
    }
}
