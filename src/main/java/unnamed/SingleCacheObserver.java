/*
 * Handles the single size result of scanAppCache: it builds an entity for the package, sets its
 * cache size when positive, adds it to the shared list, and reports to the listener first as
 * progress and then, with the list, as finished.
 */
package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.service.IScanCacheListener;

final class SingleCacheObserver extends IPackageStatsObserver.Stub {
   private AppCacheManager manager;
   private final IScanCacheListener listener;

   SingleCacheObserver(AppCacheManager manager, IScanCacheListener listener) {
         this.manager = manager;
         this.listener = listener;
   }

   @Override
   public final void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
         AppEntity app = this.manager.softwareManager.getBasicAppInfo(stats.packageName);
         if (stats.cacheSize > 0L) {
            app.setCacheSize(stats.cacheSize);
         }

         // No count or lock is used here, because one query yields one callback and both progress
         // and finish come from that call.
         this.manager.entities.add(app);
         if (this.listener != null) {
            this.listener.onCacheStatsProceed(app);
         }

         if (this.listener != null) {
            this.listener.onCacheStatsFinished(this.manager.entities);
         }

   }
}
