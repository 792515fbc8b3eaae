/*
 * Receives the size result for one package during clearCache and records it on the entity given at
 * construction. Under the manager's lock it appends that entity to the shared list and reports
 * progress. The callback that brings clearedCount up to total reports the whole list and sets
 * finished, which ends clearCache's wait loop.
 */
package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.service.IScanCacheListener;

final class ClearCacheObserver extends IPackageStatsObserver.Stub {
   private AppCacheManager manager;
   private final int total;
   private final IScanCacheListener listener;
   private final AppEntity entity;

   ClearCacheObserver(AppCacheManager manager, AppEntity entity, IScanCacheListener listener, int total) {
         this.manager = manager;
         this.entity = entity;
         this.listener = listener;
         this.total = total;
   }

   @Override
   public final void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
         // A zero size, as in the stats built by queryPackageSize's failure path, leaves the
         // entity's cache size as it was.
         if (stats.cacheSize > 0L) {
            this.entity.setCacheSize(stats.cacheSize);
         }

         // Callbacks for several packages can arrive at once on binder threads; the shared list
         // and count are changed under the manager's lock.
         synchronized (this.manager) {
            this.manager.entities.add(this.entity);
            if (this.listener != null) {
               this.listener.onCacheStatsProceed(this.entity);
            }

            this.manager.clearedCount++;
            if (this.manager.clearedCount == this.total) {
               if (this.listener != null) {
                  synchronized (this.listener) {
                     this.listener.onCacheStatsFinished(this.manager.entities);
                  }
               }

               // Set whether or not a listener exists, so clearCache stops waiting even with a
               // null listener; with a total of 3, the third callback sets it.
               this.manager.finished = true;
            }
         }

   }
}
