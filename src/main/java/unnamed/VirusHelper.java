/*
 * Runs a local scan over a list of apps. scanApps loads the white list once per instance, primes
 * the DAO cache and opens an ApkChecker on the base file. It then calls checkApp for each app
 * while reporting progress to the listener. checkApp fills in a missing certificate MD5 through
 * SoftwareManager, takes the first verdict found in the engine, the white list or the cached cloud
 * result, and maps it to a result state. initialize must run first to supply the context, the DAO
 * and the software manager.
 */
package unnamed;

import BELNONOR.CloudCheck;
import BELNONOR.FeatureKey;
import BELNONOR.SoftInfo;
import BELNONOR.VirusInfo;

import android.content.Context;

import com.tencent.tccdb.ApkChecker;
import com.tencent.tmsecure.dao.IVirusInfoDao;
import com.tencent.tmsecure.entity.AnalyseEntity;
import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.entity.VirusScanResult;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.IVirusScanListener;
import com.tencent.tmsecure.service.manager.BaseManager;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.SoftwareManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans apps against the virus base through the engine, then against the white list and the
 * cached cloud verdicts of the virus-info DAO.
 */
public final class VirusHelper implements ManagerComponent {
   private Context context;
   private IVirusInfoDao virusInfoDao;
   private SoftwareManager softwareManager;
   private List<AnalyseEntity> whiteList;

   @Override
   public final int getManagerType() {
      return BaseManager.TYPE_AUTO;
   }

   @Override
   public final void initialize(IManagerFactor factor, Context context) {
      this.context = context;
      this.virusInfoDao = factor.getVirusInfoDao();
      this.softwareManager = ManagerCreator.getInstance().getManager(SoftwareManager.class);
   }

   /**
    * Asks onContinueScan before each app; false ends the scan with onPauseScan and the results so
    * far. A finished scan refreshes the cached cloud verdicts (at most weekly) and stores them.
    *
    * @param mode 0 gives every app a result, 1 only the risky and infected ones
    */
   public final void scanApps(List<? extends AppEntity> apps, IVirusScanListener listener, List<VirusScanResult> results, int mode) {
      listener.onStartNativeScan();
      // Loaded once and kept, so later changes to the DAO's white list are not seen by this
      // instance.
      if (this.whiteList == null) {
         this.whiteList = this.virusInfoDao.getWhiteSoftList();
      }
      this.virusInfoDao.initCache();
      ApkChecker checker = new ApkChecker(this.context);
      // The finally frees the engine on every exit, including the pause return and an exception.
      checker.initApkChecker(DataClearSettings.getCommonFilePath(this.context, "qv_base.avr", null));
      try {
         for (int index = 0; index < apps.size(); index++) {
            if (!listener.onContinueScan()) {
               // A paused scan returns before the cache is written back and before
               // onFinishNativeScan.
               listener.onPauseScan(results);
               return;
            }
            AppEntity app = apps.get(index);
            listener.onScanApp(app.getAppName());
            VirusScanResult result = this.checkApp(checker, app);
            // Mode 1 drops safe (0) and unknown (3) results and keeps virus (1) and risky (2)
            // ones.
            if (mode == 0 || result.mState == 1 || result.mState == 2) {
               results.add(result);
            }
            // Example: the 3rd of 8 apps gives 3 * 100 / 8 = 37 by integer division, and the last
            // app always gives 100.
            listener.onProgressChanged((index + 1) * 100 / apps.size());
         }
      } finally {
         checker.freeApkChecker();
      }
      this.virusInfoDao.updateSoftInfoInCache();
      this.virusInfoDao.updateCache();
      listener.onFinishNativeScan(results);
   }

   private VirusScanResult checkApp(ApkChecker checker, AppEntity app) {
      // Only the certificate bit is requested, so permissions are not loaded; the entity is filled
      // in place.
      if (app.getCertMD5() == null) {
         if (app.isApk()) {
            this.softwareManager.getAdvancedApkInfo(app, 1);
         } else {
            this.softwareManager.getAdvancedAppInfo(app, 1);
         }
      }
      // A null package name or certificate becomes an empty string, so the engine, isWhite and the
      // cache key never get null.
      String pkgName = app.getPkgName() == null ? "" : app.getPkgName();
      String cert = app.getCertMD5() == null ? "" : app.getCertMD5();
      VirusScanResult result = new VirusScanResult();
      result.mAppName = app.getAppName();
      // An APK file is named by its path, so a hit can be deleted as a file.
      result.mType = app.isApk() ? 1 : 0;
      result.mPkgName = app.isApk() ? app.getAppPath() : pkgName;
      int safeType;
      // An engine hit wins; the white list and then the cloud cache are checked only when the
      // engine finds nothing.
      VirusInfo virus = checker.checkApk(pkgName, cert);
      if (virus != null) {
         safeType = virus.type;
         result.mFeatureName = virus.name;
         result.mRiskInfo = virus.desc;
      } else if (this.isWhite(pkgName, cert)) {
         safeType = 1;
      } else {
         // The cloud's verdict from an earlier scan, if the cache holds one for this package.
         AnalyseEntity entity = new AnalyseEntity();
         entity.featureKey = new FeatureKey();
         entity.featureKey.setUniCode(pkgName);
         entity.featureKey.setCert(cert);
         entity.softInfo = new SoftInfo();
         entity.cloudCheck = new CloudCheck();
         List<AnalyseEntity> lookup = new ArrayList<>();
         lookup.add(entity);
         // The entity goes in a one-element list and is read back after the call, so the cached
         // values arrive by changing it in place.
         this.virusInfoDao.getCacheInfo(lookup);
         safeType = entity.cloudCheck.getSafeType();
         result.mFeatureName = entity.cloudCheck.getVirusName();
         result.mRiskInfo = entity.cloudCheck.getDescritpion();
      }
      // Safe type 1 safe, 2 risky, 3 virus; anything else is unknown.
      switch (safeType) {
         case 1:
            result.mState = 0;
            result.mWhiteInfo = app;
            break;
         case 2:
            result.mState = 2;
            break;
         // Safe type 3 becomes state 1 and type 2 becomes state 2.
         case 3:
            result.mState = 1;
            break;
         default:
            result.mState = 3;
            break;
      }
      return result;
   }

   private boolean isWhite(String pkgName, String cert) {
      if (this.whiteList != null) {
         for (AnalyseEntity entity : this.whiteList) {
            // The package name must match exactly while the certificate match ignores case, so an
            // upper-case MD5 in the list still matches.
            if (pkgName.equals(entity.featureKey.getUniCode()) && cert.equalsIgnoreCase(entity.featureKey.getCert())) {
               return true;
            }
         }
      }
      return false;
   }
}
