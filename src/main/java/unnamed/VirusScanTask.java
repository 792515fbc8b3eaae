/*
 * Worker-thread body that loads and analyses one app for the software detail view. It refreshes
 * the app info from the software manager, then looks up or creates a local cache row keyed by the
 * MD5 of an encoded request packet. For installed apps it also runs a local virus scan. On a local
 * risk hit it builds the analyse entity itself and posts HideLoadingTask; otherwise it sends a
 * cloud analysis request, and AnalyseResultListener finishes the job. Both paths end by showing
 * the result and dismissing progressDialog on the UI thread.
 */
package unnamed;

import BELNONOR.CloudCheck;
import BELNONOR.FeatureKey;
import BELNONOR.SoftFeature;
import BELNONOR.SoftInfo;
import BELNONOR.SoftKey;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;

import com.qq.jce.wup.UniPacket;
import com.tencent.qqpadsecure.view.SoftwareDetailView;
import com.tencent.tmsecure.entity.AnalyseEntity;
import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.entity.RequestInfo;
import com.tencent.tmsecure.entity.VirusScanResult;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.VirusManager;

import java.util.ArrayList;
import java.util.List;

public final class VirusScanTask implements Runnable
{
    /**
     * These fields are shared with the listeners and UI runnables created here, which reach the
     * view and dialog through them.
     */
    final SoftwareDetailView detailView;
    final ProgressDialog progressDialog;

    public VirusScanTask(SoftwareDetailView softwareDetailView, ProgressDialog dialog)
    {
        detailView = softwareDetailView;
        progressDialog = dialog;
    }

    @Override
    public final void run()
    {
        // Set to 1 only when the local scan produced a risk entity; while it stays 0, the cloud
        // request is sent.
        int localHit = 0;
        // 1: installed app, 2: apk file
        switch (SoftwareDetailView.getSourceType(detailView))
        {
        // Source type 1 replaces the app info with getAdvancedAppInfo(..., 3), converted back to
        // an app entity.
        case 1:
            SoftwareDetailView.setAppInfo(detailView, AppConverter.fromAppEntityWithFlag(SoftwareDetailView.getSoftwareManager(detailView).getAdvancedAppInfo(SoftwareDetailView.getAppInfo(detailView), 3), false));
            break;

        // Type 2 does the same through getAdvancedApkInfo; any other type keeps the current app
        // info.
        case 2:
            SoftwareDetailView.setAppInfo(detailView, AppConverter.fromAppEntityWithFlag(SoftwareDetailView.getSoftwareManager(detailView).getAdvancedApkInfo(SoftwareDetailView.getAppInfo(detailView), 3), false));
            break;

        default:
            break;
        }
        SoftwareDetailView.reloadDownloadState(detailView);
        SoftKey softKey = AppConverter.toSoftKey(SoftwareDetailView.getAppInfo(detailView));
        SoftwareDetailView.setCacheInfo(detailView, new SoftwareInfoCache());
        SoftwareInfoCache cache = SoftwareDetailView.getCacheInfo(detailView);
        // Request id 1, servant "info" and function "addSoftInfo" are fixed. So two apps with the
        // same uid, name and version encode to the same bytes and get the same key.
        UniPacket packet = new UniPacket();
        packet.setEncodeName("UTF-8");
        packet.setRequestId(1);
        packet.setServantName("info");
        packet.setFuncName("addSoftInfo");
        // Only uid, softname and version are copied, with producttime set to empty, so the cache
        // key ignores all other SoftKey fields.
        SoftKey requestKey = new SoftKey();
        requestKey.setProducttime("");
        requestKey.setUid(softKey.getUid());
        requestKey.setSoftname(softKey.getSoftname());
        requestKey.setVersion(softKey.getVersion());

        // the cache key is derived from the encoded request packet
        packet.put("softkey", requestKey);
        // The digest of the encoded packet becomes the key used both for the SQL lookup and in any
        // newly inserted row.
        cache.key = Md5Hex.toHexMd5(packet.encode());
        String sql = "SELECT * FROM softwareinfo WHERE key = '" + cache.key + "'";
        Cursor cursor = cache.database.queryRaw(sql);
        // A cursor with zero rows is closed and nulled, so later steps treat "no row" and "null
        // cursor" alike, as a cache miss.
        if (cursor != null && cursor.getCount() == 0)
        {
            cursor.close();
            cursor = null;
        }
        cache.database.close();
        if (cursor != null)
        {
            // On a hit, the first row fills the cache fields. Desc, type and class are read as
            // strings, score and usernum as ints, and the two dates as longs.
            cursor.moveToFirst();
            cache.description = cursor.getString(cursor.getColumnIndex("desc"));
            cache.type = cursor.getString(cursor.getColumnIndex("type"));
            cache.category = cursor.getString(cursor.getColumnIndex("class"));
            cache.score = cursor.getInt(cursor.getColumnIndex("score"));
            cache.userCount = cursor.getInt(cursor.getColumnIndex("usernum"));
            cache.levelDate = cursor.getLong(cursor.getColumnIndex("levldate"));
            cache.lgInfDate = cursor.getLong(cursor.getColumnIndex("lginfdate"));
        } else
        {
            // On a miss, a row is inserted holding only the key and zero levldate and lginfdate.
            // The cache fields stay as the new SoftwareInfoCache left them.
            ContentValues values = new ContentValues();
            values.put("key", cache.key);
            values.put("levldate", Integer.valueOf(0));
            values.put("lginfdate", Integer.valueOf(0));
            if (cache.database.insertRow("softwareinfo", "id", values) == -1L)
            {
            }
        }
        // This close covers the hit case; on a miss the cursor is already closed and null.
        if (cursor != null)
            cursor.close();
        cache.database.close();
        // The local scan runs only for source type 1. Apk files and other types keep localHit at 0
        // and go straight to the cloud request.
        if (SoftwareDetailView.getSourceType(detailView) == 1)
        {
            List<AppEntity> apps = new ArrayList<>();
            apps.add(SoftwareDetailView.getAppInfo(detailView));
            VirusScanCallback callback = new VirusScanCallback(this);
            List<VirusScanResult> results = new ArrayList<>();
            // nativeScan fills results, and only the first entry is read.
            ManagerCreator.getInstance().getManager(VirusManager.class).nativeScan(apps, callback, results, 0);
            // An empty result list skips the state handling, so the cloud request follows.
            if (results.size() != 0)
            {
                VirusScanResult result = results.get(0);
                switch (result.mState)
                {
                // State 0 swaps in the scan's white info as the app info and leaves localHit at 0.
                // The cloud request then runs with that new app info.
                case 0:
                {
                    SoftwareDetailView.setAppInfo(detailView, AppConverter.fromAppEntity(result.mWhiteInfo));
                    break;
                }

                // States 1 and 2 are risk hits. A FeatureKey and a CloudCheck built here form a
                // new analyse entity, and no network request follows.
                case 1:
                case 2:
                {
                    // Null package name, app name, version and cert MD5 become empty strings, and
                    // size is cast to int.
                    String pkgName = SoftwareDetailView.getAppInfo(detailView).getPkgName();
                    if (pkgName == null)
                        pkgName = "";
                    String appName = SoftwareDetailView.getAppInfo(detailView).getAppName();
                    if (appName == null)
                        appName = "";
                    String version = SoftwareDetailView.getAppInfo(detailView).getVersion();
                    if (version == null)
                        version = "";
                    String certMD5;
                    FeatureKey featureKey = new FeatureKey(pkgName, appName, version, SoftwareDetailView.getAppInfo(detailView).getVersionCode(), (certMD5 = SoftwareDetailView.getAppInfo(detailView).getCertMD5()) == null ? "" : certMD5, (int) SoftwareDetailView.getAppInfo(detailView).getSize());
                    SoftInfo softInfo = new SoftInfo();
                    int safeType;
                    // State 1 maps to safe type 3 and state 2 to safe type 2, the two types
                    // AnalyseResultListener handles specially.
                    switch (result.mState)
                    {
                    case 0:
                        safeType = 1;
                        break;

                    case 1:
                        safeType = 3;
                        break;

                    case 2:
                        safeType = 2;
                        break;

                    case 3:
                        safeType = 0;
                        break;

                    default:
                        safeType = 0;
                        break;
                    }
                    // The CloudCheck takes the feature name and risk info from the scan result;
                    // the SoftInfo has no fields set here.
                    CloudCheck cloudCheck = new CloudCheck(safeType, result.mFeatureName, result.mRiskInfo, 0, "", "");
                    // A fresh AnalyseEntity replaces any earlier one before its three fields are
                    // assigned.
                    SoftwareDetailView.setAnalyseEntity(detailView, new AnalyseEntity());
                    SoftwareDetailView.getAnalyseEntity(detailView).featureKey = featureKey;
                    SoftwareDetailView.getAnalyseEntity(detailView).softInfo = softInfo;
                    SoftwareDetailView.getAnalyseEntity(detailView).cloudCheck = cloudCheck;
                    localHit = 1;
                    break;
                }

                // Other states, including 3, add nothing and lead to the cloud request.
                default:
                    break;
                }
            }
        }
        // On a local hit the result is shown via HideLoadingTask and the download state is
        // refreshed, the same end steps AnalyseResultListener takes after a cloud reply.
        if (localHit != 0)
        {
            detailView.getActivity().runOnUiThread(new HideLoadingTask(this));
            SoftwareDetailView.refreshDownloadState(detailView);
        } else
        {
            // The cloud request uses type 5 and holds one SoftFeature of request type 3, whose
            // feature key is built exactly as in the local-hit branch. AnalyseResultListener
            // receives the reply.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.type = 5;
            List<SoftFeature> features = new ArrayList<>();
            SoftFeature softFeature = new SoftFeature();
            String pkgName = SoftwareDetailView.getAppInfo(detailView).getPkgName();
            if (pkgName == null)
                pkgName = "";
            String appName = SoftwareDetailView.getAppInfo(detailView).getAppName();
            if (appName == null)
                appName = "";
            String version = SoftwareDetailView.getAppInfo(detailView).getVersion();
            if (version == null)
                version = "";
            String certMD5;
            softFeature.setFeatureKey(new FeatureKey(pkgName, appName, version, SoftwareDetailView.getAppInfo(detailView).getVersionCode(), (certMD5 = SoftwareDetailView.getAppInfo(detailView).getCertMD5()) == null ? "" : certMD5, (int) SoftwareDetailView.getAppInfo(detailView).getSize()));
            softFeature.setRequestType(3);
            features.add(softFeature);
            SoftwareDetailView.getMarketManager(detailView).fetchAnalyseInfo(requestInfo, features, new AnalyseResultListener(this));
        }
    }
}
