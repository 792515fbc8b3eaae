/*
 * The market manager component. Each public method packs its arguments into a request, makes one
 * blocking WupSession call with the Context saved by initialize, turns the result code into a
 * ResponseInfo and passes that, along with any result list, to the listener. initialize must run
 * before any request, or every call receives a null context. Every failure is also logged under
 * the MarketManager tag.
 */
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
    /**
     * Set only in initialize and passed to every WupSession call; null until then.
     */
    private Context context;

    /**
     * Does no setup; the component is usable only after initialize supplies a context.
     */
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
        // A new ResponseInfo for each call, so results from earlier requests never carry into this
        // one.
        ResponseInfo response = new ResponseInfo();
        CommentInfo comment = new CommentInfo();
        comment.setSoftkey(soft);
        comment.setScore(score);
        // The single comment is wrapped in a one-element list because reportUserComment takes a
        // list.
        ArrayList<CommentInfo> list = new ArrayList<>();
        list.add(comment);
        int code = WupSession.reportUserComment(this.context, list);
        // Traced: code 0 gives type 0; a nonzero code classed as NETWORK gives type 2 and logs
        // "network error"; any other nonzero code gives type 1 and logs "runtime error".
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
            // The second argument is null because a Void listener has no data to receive.
            listener.onReceive(response, null);
        }
    }

    /**
     * Same blocking pattern as submitComment, but with a command string and two out-parameters:
     * the server info holder and the category list.
     */
    public final void requestCategories(RequestInfo reqInfo, IMarketManagerListener<ResponseInfo, Category> listener) {
        ResponseInfo response = new ResponseInfo();
        String response_str;
        if(reqInfo != null) {
            // A null request is sent as an empty command string.
            response_str = reqInfo.getRequestCommand(); 
        } else {
            response_str = "";
        }
        // WupSession returns the server info through this holder; it is read back only when the
        // call succeeds.
        AtomicReference<SoftServerInfo> softinfo_atomic = new AtomicReference<>();
        ArrayList<Category> category_list = new ArrayList<>();
        // Blocks the calling thread for the whole round trip, so a UI-thread caller stalls until
        // it returns.
        int code = WupSession.getCategoryList(this.context, response_str, softinfo_atomic, category_list);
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
            softinfo_atomic.get().getStatus();
        }
        if(listener != null) {
            // On failure, the list may be empty or only partly filled.
            listener.onReceive(response, category_list);
        }
    }
    
    @Override
    public final void initialize(IManagerFactor imanagerfactor, Context context) {
        // The IManagerFactor argument is ignored and only the Context is kept; a second call
        // replaces it.
        this.context = context;
    }

    /**
     * Needs no request object: the call takes only the context and the list to fill.
     */
    public final void requestAdInfo(IMarketManagerListener<ResponseInfo, ADInfo> listener) {
        ResponseInfo response = new ResponseInfo();
        ArrayList<ADInfo> adlist = new ArrayList<>();
        // Fills adlist in place. The listener receives it whatever the result code.
        int code = WupSession.getADs(this.context, adlist);

        // There is no server info holder here, so success needs no extra step before the listener
        // is called.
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
            listener.onReceive(response, adlist);
        }
    }

    /**
     * The caller's feature list goes to WupSession unchanged, and the analysis comes back as
     * AnalyseInfo items.
     */
    public final void analyseSoftFeatures(List<SoftFeature> softfeature_list, IMarketManagerListener<ResponseInfo, AnalyseInfo> listener) {
        ResponseInfo response = new ResponseInfo();
        ArrayList<AnalyseInfo> analyseinfo_list = new ArrayList<>();

        // The analysis results are collected into analyseinfo_list, which goes to the listener
        // even on failure.
        int code = WupSession.getAnalyseInfo(this.context, softfeature_list, analyseinfo_list);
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
            listener.onReceive(response, analyseinfo_list);
        }
    }

    /**
     * Mirrors requestCategories step for step, with SoftSimpleInfo items in place of categories.
     */
    public final void requestSoftSimpleInfos(RequestInfo requestinfo, IMarketManagerListener<ResponseInfo, SoftSimpleInfo> listener) {
        ResponseInfo response = new ResponseInfo();
        String val_str;
        if(requestinfo != null) {
            val_str = requestinfo.getRequestCommand();
        } else {
            // As in requestCategories, a null request becomes an empty command.
            val_str = "";
        }

        AtomicReference<SoftServerInfo> serverinfo_atomic = new AtomicReference<>();
        ArrayList<SoftSimpleInfo> softinfo_list = new ArrayList<>();
        // Blocks like the other calls; the list is handed to the listener even when the code is
        // nonzero.
        int code = WupSession.getSoftList(this.context, val_str, serverinfo_atomic, softinfo_list);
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
            serverinfo_atomic.get().getStatus();
        }
        if(listener != null) {
            listener.onReceive(response, softinfo_list);
        }
    }

    /**
     * Unlike the other list requests, the query is the caller's SoftKey list rather than a command
     * string; it is passed through unchanged, and a null list is not replaced with anything.
     */
    public final void requestMySoftSimpleInfos(List<SoftKey> softkey_list, IMarketManagerListener<ResponseInfo, MySoftSimpleInfo> listener) {
        ResponseInfo response = new ResponseInfo();
        AtomicReference<SoftServerInfo> serverinfo_atomic = new AtomicReference<>();
        ArrayList<MySoftSimpleInfo> soft_list = new ArrayList<>();
        // Uses the same pair of out-parameters as requestSoftSimpleInfos.
        int code = WupSession.getMySoftList(this.context, softkey_list, serverinfo_atomic, soft_list);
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
            serverinfo_atomic.get().getStatus();
        }

        if(listener != null) {
            // soft_list is passed whether or not the call succeeded, so listeners must check
            // response.type before relying on it.
            listener.onReceive(response, soft_list);
        }
    }

    /**
     * Mirrors submitComment: a report call whose only outcome is the ResponseInfo.
     */
    public final void submitSoftFeatures(List<SoftFeature> softfeature_list, IMarketManagerListener<ResponseInfo, Void> listener) {
        ResponseInfo response = new ResponseInfo();
        // A report call: the listener gets no data list, only the response.
        int code = WupSession.reportSoftFeature(this.context, softfeature_list);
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
