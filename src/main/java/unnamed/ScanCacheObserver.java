/*
 * Handles one package's size result during scanCache. It builds an entity from the package name,
 * sets its cache size when positive, and under the manager's lock appends it to the shared list,
 * reports progress and advances scannedCount. The callback that brings the count up to total
 * reports the full list, but only when a listener was given, and no finished flag is set.
 */
package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.service.IScanCacheListener;

final class ScanCacheObserver extends IPackageStatsObserver.Stub {
   private AppCacheManager manager;
   private final int total;
   private final IScanCacheListener listener;

   ScanCacheObserver(AppCacheManager manager, IScanCacheListener listener, int total) {
         this.manager = manager;
         this.listener = listener;
         this.total = total;
   }

   @Override
   public final void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
         // The entity comes from the package name in stats, so the failure path's stats, which
         // carry the name, still produce an entry.
         AppEntity app = this.manager.softwareManager.getBasicAppInfo(stats.packageName);
         if (stats.cacheSize > 0L) {
            app.setCacheSize(stats.cacheSize);
         }

         // Callbacks for several packages can arrive at once on binder threads; the shared list
         // and count are changed under the manager's lock.
         synchronized (this.manager) {
            this.manager.entities.add(app);
            if (this.listener != null) {
               this.listener.onCacheStatsProceed(app);
            }

            this.manager.scannedCount++;
            if (this.manager.scannedCount == this.total && this.listener != null) {
               synchronized (this.listener) {
                  this.listener.onCacheStatsFinished(this.manager.entities);
               }
            }
         }

   }
}
