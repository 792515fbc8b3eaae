package unnamed;

import BELNONOR.ADInfo;
import BELNONOR.AnalyseInfo;
import BELNONOR.Category;
import BELNONOR.CommentInfo;
import BELNONOR.MySoftSimpleInfo;
import BELNONOR.SoftFeature;
import BELNONOR.SoftKey;
import BELNONOR.SoftServerInfo;
import BELNONOR.SoftSimpleInfo;

import android.content.Context;

import com.tencent.tmsecure.constants.ErrorCode;
import com.tencent.tmsecure.constants.ErrorType;
import com.tencent.tmsecure.entity.RequestInfo;
import com.tencent.tmsecure.entity.ResponseInfo;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.IMarketManagerListener;
import com.tencent.tmsecure.service.manager.BaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each request blocks until WupSession returns, then reports through the listener. In the
 * response, type 0 means success, 2 means a network error and 1 means any other failure, and code
 * holds the raw result.
 */
public class MarketClient implements ManagerComponent {
    private Context context;

    public MarketClient() {
    }

    /**
     * Always false.
     */
    public static boolean isEnabled() {
        return false;
    }

    @Override
    public final int getManagerType() {
        // Uses the TYPE_ONCE manager type, unlike the location and device managers, which use
        // TYPE_FOREVER.
        return BaseManager.TYPE_ONCE;
    }

    public final void submitComment(SoftKey soft, int score, IMarketManagerListener<ResponseInfo, Void> listener) {
        ResponseInfo response = new ResponseInfo();
        CommentInfo comment = new CommentInfo();
        comment.setSoftkey(soft);
        comment.setScore(score);
        ArrayList<CommentInfo> list = new ArrayList<>();
        list.add(comment);
        int code = WupSession.reportUserComment(this.context, list);
        if(code != 0) {
            if(ErrorCode.getErrorType(code) == ErrorType.NETWORK) {
                response.type = 2;
                response.code = code;
                Logger.logError("MarketManager", "network error");
            } else {
                response.type = 1;
                response.code = code;
                Logger.logError("MarketManager", "runtime error");
            }
        } else {
            response.type = 0;
            response.code = code;
        }
        // The listener is called on failure too. A null listener makes the result unobservable.
        if(listener != null) {
            listener.onReceive(response, null);
        }
    }

    public final void requestCategories(RequestInfo reqInfo, IMarketManagerListener<ResponseInfo, Category> listener) {
        ResponseInfo response = new ResponseInfo();
        String command;
        if(reqInfo != null) {
            // A null request is sent as an empty command string.
            command = reqInfo.getRequestCommand(); 
        } else {
            command = "";
        }
        AtomicReference<SoftServerInfo> serverInfo = new AtomicReference<>();
        ArrayList<Category> categories = new ArrayList<>();
        int code = WupSession.getCategoryList(this.context, command, serverInfo, categories);
        if(code != 0) {
            if(ErrorCode.getErrorType(code) == ErrorType.NETWORK) {
                response.type = 2;
                response.code = code;
                Logger.logError("MarketManager", "network error");
            } else {
                response.type = 1;
                response.code = code;
                Logger.logError("MarketManager", "runtime error");
            }
        } else {
            response.type = 0;
            response.code = code;
            // Assumes the server info is always set on success. A null here throws before the
            // listener is called.
            serverInfo.get().getStatus();
        }
        if(listener != null) {
            // On failure, the list may be empty or only partly filled.
            listener.onReceive(response, categories);
        }
    }
    
    @Override
    public final void initialize(IManagerFactor imanagerfactor, Context context) {
        this.context = context;
    }

    public final void requestAdInfo(IMarketManagerListener<ResponseInfo, ADInfo> listener) {
        ResponseInfo response = new ResponseInfo();
        ArrayList<ADInfo> ads = new ArrayList<>();
        // Fills ads in place. The listener receives it whatever the result code.
        int code = WupSession.getADs(this.context, ads);

        if(code != 0) {
            if(ErrorCode.getErrorType(code) == ErrorType.NETWORK) {
                response.type = 2;
                response.code = code;
                Logger.logError("MarketManager", "network error");
            } else {
                response.type = 1;
                response.code = code;
                Logger.logError("MarketManager", "runtime error");
            }
        } else {
            response.type = 0;
            response.code = code;
        }
        if(listener != null) {
            listener.onReceive(response, ads);
        }
    }

    public final void analyseSoftFeatures(List<SoftFeature> features, IMarketManagerListener<ResponseInfo, AnalyseInfo> listener) {
        ResponseInfo response = new ResponseInfo();
        ArrayList<AnalyseInfo> analyseInfos = new ArrayList<>();

        // The analysis results are collected into analyseInfos, which goes to the listener
        // even on failure.
        int code = WupSession.getAnalyseInfo(this.context, features, analyseInfos);
        if(code != 0) {
            if(ErrorCode.getErrorType(code) == ErrorType.NETWORK) {
                response.type = 2;
                response.code = code;
                Logger.logError("MarketManager", "network error");
            } else {
                response.type = 1;
                response.code = code;
                Logger.logError("MarketManager", "runtime error");
            } 
        } else {
            response.type = 0;
            response.code = code;
        }

        if(listener != null) {
            listener.onReceive(response, analyseInfos);
        }
    }

    public final void requestSoftSimpleInfos(RequestInfo requestinfo, IMarketManagerListener<ResponseInfo, SoftSimpleInfo> listener) {
        ResponseInfo response = new ResponseInfo();
        String command;
        if(requestinfo != null) {
            command = requestinfo.getRequestCommand();
        } else {
            // As in requestCategories, a null request becomes an empty command.
            command = "";
        }

        AtomicReference<SoftServerInfo> serverInfo = new AtomicReference<>();
        ArrayList<SoftSimpleInfo> softInfos = new ArrayList<>();
        int code = WupSession.getSoftList(this.context, command, serverInfo, softInfos);
        if(code != 0) {
            if(ErrorCode.getErrorType(code) == ErrorType.NETWORK) {
                response.type = 2;
                response.code = code;
                Logger.logError("MarketManager", "network error");
            } else {
                response.type = 1;
                response.code = code;
                Logger.logError("MarketManager", "runtime error");
            }
        } else {
            response.type = 0;
            response.code = code;
            // Same success assumption as in requestCategories: the server info must be set, or
            // this throws.
            serverInfo.get().getStatus();
        }
        if(listener != null) {
            listener.onReceive(response, softInfos);
        }
    }

    public final void requestMySoftSimpleInfos(List<SoftKey> softKeys, IMarketManagerListener<ResponseInfo, MySoftSimpleInfo> listener) {
        ResponseInfo response = new ResponseInfo();
        AtomicReference<SoftServerInfo> serverInfo = new AtomicReference<>();
        ArrayList<MySoftSimpleInfo> softInfos = new ArrayList<>();
        int code = WupSession.getMySoftList(this.context, softKeys, serverInfo, softInfos);
        if(code != 0) {
            if(ErrorCode.getErrorType(code) == ErrorType.NETWORK) {
                response.type = 2;
                response.code = code;
                Logger.logError("MarketManager", "network error");
            } else {
                response.type = 1;
                response.code = code;
                Logger.logError("MarketManager", "runtime error");
            }
        } else {
            response.type = 0;
            response.code = code;
            // Again the status is read only on success, and it must be present.
            serverInfo.get().getStatus();
        }

        if(listener != null) {
            listener.onReceive(response, softInfos);
        }
    }

    public final void submitSoftFeatures(List<SoftFeature> features, IMarketManagerListener<ResponseInfo, Void> listener) {
        ResponseInfo response = new ResponseInfo();
        // A report call: the listener gets no data list, only the response.
        int code = WupSession.reportSoftFeature(this.context, features);
        if(code != 0) {
            if(ErrorCode.getErrorType(code) == ErrorType.NETWORK) {
                response.type = 2;
                response.code = code;
                Logger.logError("MarketManager", "network error");
            } else {
                response.type = 1;
                response.code = code;
                Logger.logError("MarketManager", "runtime error");
            }
        } else {
            response.type = 0;
            response.code = code;
        }

        if(listener != null) {
            listener.onReceive(response, null);
        }
    }
}
