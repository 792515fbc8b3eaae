/*
 * Fills a pending DownSoftInfo from a market analysis response. An all-empty SoftKey is set first.
 * When the response type is 0 and the result list is non-empty, the first AnalyseInfo's SoftInfo
 * supplies the product, soft and file IDs and replaces that key. The service argument is not used.
 */
package unnamed;

import BELNONOR.AnalyseInfo;
import BELNONOR.DownSoftInfo;
import BELNONOR.SoftInfo;
import BELNONOR.SoftKey;

import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.tmsecure.entity.ResponseInfo;
import com.tencent.tmsecure.service.IMarketManagerListener;

import java.util.ArrayList;

public final class SoftInfoListener implements IMarketManagerListener {
    private DownSoftInfo downSoftInfo;

    public SoftInfoListener(DownloadService.CallbackHandler service, DownSoftInfo info) {
        this.downSoftInfo = info;
    }

    @Override // com.tencent.tmsecure.service.IMarketManagerListener
    public final void onReceive(Object data, ArrayList result) {
        ResponseInfo responseInfo = (ResponseInfo) data;
        // The placeholder key keeps the record's key non-null when the response fails or carries
        // no SoftInfo; in those cases the IDs keep their previous values.
        SoftKey softKey = new SoftKey();
        softKey.setUid("");
        softKey.setSoftname("");
        softKey.setVersion("");
        this.downSoftInfo.setSoftkey(softKey);
        if (responseInfo.type == 0 && result.size() > 0) {
            // Only the first result is used; any further entries are ignored.
            SoftInfo softInfo = ((AnalyseInfo) result.get(0)).getSoftInfo();
            if (softInfo != null) {
                this.downSoftInfo.nProductId = softInfo.iProductID;
                this.downSoftInfo.nSoftId = softInfo.iSoftID;
                this.downSoftInfo.nFileId = softInfo.iFileID;
                this.downSoftInfo.setSoftkey(softInfo.softkey);
            }
        }
    }
}
