/*
 * Lists running processes as app entities, restarts packages, reads memory figures, and gathers
 * per-app cache sizes through the hidden PackageManager size query, which it calls by reflection.
 * initialize must run first, because every other method uses the context, activity manager and
 * software manager it stores. scanCache, scanAppCache and clearCache each reset the shared
 * entities list and hand one observer per package to queryPackageSize. Those observers append to
 * the list and advance scannedCount or clearedCount from binder threads. scanCache and
 * scanAppCache return at once, while clearCache blocks until its observers set finished.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.IScanCacheListener;
import com.tencent.tmsecure.service.manager.BaseManager;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.SoftwareManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class AppCacheManager implements ManagerComponent {
   private Context context;
   private ActivityManager activityManager;
   SoftwareManager softwareManager;
   ArrayList<AppEntity> entities;
   /**
    * Counts the ScanCacheObserver callbacks in the current scanCache run; it is reset to zero
    * before the queries go out and advanced under the manager's lock.
    */
   int scannedCount;
   /**
    * The same count for clearCache runs, which ClearCacheObserver compares with the total to
    * decide when the run is complete.
    */
   int clearedCount;
   /**
    * Checked between size queries in clearCache; once cancel sets it, no further queries are
    * issued for that run.
    */
   private boolean cancelled;
   /**
    * Volatile because ClearCacheObserver sets it on a binder thread while clearCache polls it on
    * the calling thread.
    */
   volatile boolean finished;
   /**
    * Stays -1 until getTotalMemory has read the figure once.
    */
   private long totalMemory = -1L;

   @Override
   public final int getManagerType() {
      return BaseManager.TYPE_AUTO;
   }

   /**
    * Restarts each listed package except this app's own and any named in excludedPackages, and
    * returns how many restart calls were made; a null array excludes nothing. For example, apps a,
    * b and this app with exclusions {b} restart only a and return 1.
    */
   public final int restartPackages(List<? extends AppEntity> apps, String[] excludedPackages) {
         int restartedCount = 0;

         for (AppEntity app : apps) {
            // Skipping its own package keeps the caller's process from being restarted.
            if (app.getPkgName().equals(this.context.getPackageName())) {
               continue;
            }

            String pkgName = app.getPkgName();
            boolean restarted = false;
            if (excludedPackages != null) {
               boolean notExcluded = true;

               for (int index = 0; index < excludedPackages.length; ++index) {
                  if (pkgName.equals(excludedPackages[index])) {
                     notExcluded = false;
                     break;
                  }
               }

               if (notExcluded) {
                  this.activityManager.restartPackage(pkgName);
                  restarted = true;
               }
            } else {
               this.activityManager.restartPackage(pkgName);
               restarted = true;
            }

            if (restarted) {
               ++restartedCount;
            }
         }

         return restartedCount;
   }

   /**
    * Builds one entity per running package, with its RAM size in bytes taken from private dirty
    * memory. includeSelf keeps this app's own package, withIcon chooses the icon-loading lookup,
    * and includeSystemApps keeps system apps and then puts user apps ahead of them.
    */
   public final List<AppEntity> getRunningApps(boolean includeSelf, boolean withIcon, boolean includeSystemApps) {
         List<AppEntity> apps = new ArrayList<>();
         List<ActivityManager.RunningAppProcessInfo> processes = this.activityManager.getRunningAppProcesses();
         int[] pids = new int[processes.size()];

         for (int index = 0; index < processes.size(); ++index) {
            pids[index] = processes.get(index).pid;
         }

         for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process == null || process.pkgList == null) {
               continue;
            }

            // A process may host several packages; the first name in pkgList that the software
            // manager resolves stands for the whole process.
            ApplicationInfo appInfo = null;
            for (String processPkgName : process.pkgList) {
               appInfo = this.softwareManager.getApplicationInfo(processPkgName);
               if (appInfo != null) {
                  break;
               }
            }

            // Processes with no resolvable package are dropped, and so is this app when
            // includeSelf is false; the name check ignores case.
            if (appInfo == null || (!includeSelf && appInfo.packageName.equalsIgnoreCase(this.context.getPackageName()))) {
               continue;
            }

            boolean isSystemApp;
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
               isSystemApp = true;
            } else {
               isSystemApp = false;
            }

            // The key holds only the package name and is used to skip a package already added from
            // an earlier process, so a package running in several processes keeps the RAM of the
            // first one met.
            AppEntity lookupKey = new AppEntity();
            lookupKey.setPkgName(appInfo.packageName);
            // With includeSystemApps set, system and user apps both take this branch, and the code
            // after it handles only user apps.
            if (includeSystemApps) {
               if (apps.contains(lookupKey)) {
                  continue;
               }

               AppEntity systemOrUserApp;
               if (withIcon) {
                  systemOrUserApp = this.softwareManager.getBasicAppInfo(appInfo);
               } else {
                  systemOrUserApp = this.softwareManager.getBasicAppInfoWithoutIcon(appInfo);
               }

               if (systemOrUserApp == null) {
                  continue;
               }

               systemOrUserApp.setSysApp(isSystemApp);
               int[] processPids = new int[1];
               processPids[0] = process.pid;
               // Private dirty memory is reported in kB; shift converts it to bytes.
               systemOrUserApp.setRamSize(this.activityManager.getProcessMemoryInfo(processPids)[0].getTotalPrivateDirty() << 10);
               apps.add(systemOrUserApp);
               continue;
            }

            // Without includeSystemApps, system apps are left out entirely.
            if (isSystemApp) continue;
            if (apps.contains(lookupKey)) {
               continue;
            }

            AppEntity userApp;
            if (withIcon) {
               userApp = this.softwareManager.getBasicAppInfo(appInfo);
            } else {
               userApp = this.softwareManager.getBasicAppInfoWithoutIcon(appInfo);
            }

            if (userApp != null) {
               userApp.setSysApp(isSystemApp);
               int[] processPids = new int[1];
               processPids[0] = process.pid;
               // For example, 2048 kB of private dirty memory becomes 2048 << 10 = 2,097,152
               // bytes.
               userApp.setRamSize(this.activityManager.getProcessMemoryInfo(processPids)[0].getTotalPrivateDirty() << 10);
               apps.add(userApp);
            }
         }

         if (includeSystemApps) {
            // User apps first, system apps last.
            List<AppEntity> systemApps = new ArrayList<>();
            List<AppEntity> userApps = new ArrayList<>();

            for (AppEntity app : apps) {
               if (app.isSysApp()) {
                  systemApps.add(app);
               } else {
                  userApps.add(app);
               }
            }

            apps.clear();
            apps.addAll(userApps);
            apps.addAll(systemApps);
         }

         return apps;
   }

   /**
    * Asks the platform to free storage through the hidden freeStorageAndNotify and lets it report
    * back to observer. Any exception, including a missing method, is swallowed, so observer may
    * never be called.
    */
   public final void freeStorage(Context context, IPackageDataObserver observer) {
         try {
            Method freeStorageMethod = Class.forName("android.content.pm.PackageManager").getDeclaredMethod("freeStorageAndNotify", new Class[]{Long.TYPE, IPackageDataObserver.class});
            Object[] arguments = new Object[2];
            // A fixed default, kept when the data directory is unavailable or reports fewer than
            // 1024 bytes.
            long requestedBytes = 1024888192L;
            File dataDirectory = Environment.getDataDirectory();
            if (dataDirectory != null) {
               // Request as much as the whole data partition holds.
               StatFs statFs = new StatFs(dataDirectory.getPath());
               long blockSize = statFs.getBlockSize();
               // blockSize is a long, so the product is computed in long arithmetic; for example,
               // 500,000 blocks of 4096 bytes give 2,048,000,000 bytes.
               long totalBytes = statFs.getBlockCount() * blockSize;
               if (totalBytes >= 1024L) {
                  requestedBytes = totalBytes;
               }
            }

            arguments[0] = requestedBytes;
            arguments[1] = observer;
            freeStorageMethod.invoke(context.getPackageManager(), arguments);
         } catch (Exception e) {
            // Hidden API may be missing; failures are ignored.
         }
   }

   /**
    * Only stores the context and looks up both managers, and starts no work.
    */
   @Override
   public final void initialize(IManagerFactor factor, Context context) {
         this.context = context;
         this.softwareManager = ManagerCreator.getInstance().getManager(SoftwareManager.class);
         this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
   }

   /**
    * Starts one asynchronous size query per installed app and returns without waiting. The
    * listener's finished callback fires once scannedCount reaches the total.
    */
   public final void scanCache(IScanCacheListener listener) {
         List<AppEntity> installedApps = this.softwareManager.getAllInstalledApp(2, true, false, false, 0);
         int total = installedApps.size();
         if (this.entities != null) {
            this.entities.clear();
         } else {
            this.entities = new ArrayList<>();
         }

         if (listener != null) {
            listener.onCacheStatsStarted(total);
         }

         // Reset before the queries go out, because a failed reflective call reports back inside
         // queryPackageSize before the loop continues.
         this.scannedCount = 0;

         for (int index = 0; index < total; ++index) {
            String pkgName = installedApps.get(index).getPkgName();
            // Every observer gets the same total, so whichever callback arrives last, in any
            // order, sees the count reach it.
            ScanCacheObserver observer = new ScanCacheObserver(this, listener, total);
            this.queryPackageSize(pkgName, observer);
         }
   }

   /**
    * Queries the cache size of one package and returns at once; SingleCacheObserver reports both
    * progress and completion from its single callback.
    */
   public final void scanAppCache(IScanCacheListener listener, AppEntity app) {
         if (this.entities != null) {
            this.entities.removeAll(this.entities);
         } else {
            this.entities = new ArrayList<>();
         }

         String pkgName = app.getPkgName();
         SingleCacheObserver observer = new SingleCacheObserver(this, listener);
         this.queryPackageSize(pkgName, observer);
   }

   /**
    * Calls the hidden getPackageSizeInfo by reflection. Exceptions are printed, and the observer
    * is then told at once that the query for that package failed, so its count still advances.
    */
   public final void queryPackageSize(String pkgName, IPackageStatsObserver.Stub observer) {
         try {
            Method sizeInfoMethod = PackageManager.class.getDeclaredMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
            // setAccessible allows the hidden method to be invoked through reflection.
            sizeInfoMethod.setAccessible(true);
            // The result arrives later through the observer, not as a return value.
            sizeInfoMethod.invoke(this.context.getPackageManager(), new Object[]{pkgName, observer});
         } catch (Exception e) {
            e.printStackTrace();
            try {
               observer.onGetStatsCompleted(new PackageStats(pkgName), false);
            } catch (RemoteException remoteException) {
            }
         }
   }

   public final boolean isRunning(AppEntity app) {
         return this.isPackageRunning(app.getPkgName());
   }

   /**
    * Runs a full getRunningApps pass with this app and system apps included and icons skipped, so
    * any running package can match. Each call repeats the whole lookup, including one memory query
    * per process.
    */
   public final boolean isPackageRunning(String pkgName) {
         for (AppEntity app : this.getRunningApps(true, false, true)) {
            if (app.getPkgName().equals(pkgName)) {
               return true;
            }
         }

         return false;
   }

   /**
    * Affects only a clearCache run that is still issuing queries; callbacks for queries already
    * issued still arrive.
    */
   public final void cancel() {
         this.cancelled = true;
   }

   /**
    * Issues a size query per installed app, then blocks the calling thread, polling every 100 ms.
    * It waits until ClearCacheObserver sets finished after the last callback, or until the thread
    * is interrupted.
    */
   public final void clearCache(IScanCacheListener listener) {
         // Reset for each run, so a cancel from an earlier run does not stop this one.
         this.cancelled = false;
         List<AppEntity> installedApps = this.softwareManager.getAllInstalledApp(2, true, false, false, 0);
         int total = installedApps.size();
         if (this.entities != null) {
            this.entities.clear();
         } else {
            this.entities = new ArrayList<>();
         }

         if (listener != null) {
            listener.onCacheStatsStarted(total);
         }

         // Both are reset before any query, because a failed reflective call reports back
         // synchronously inside queryPackageSize.
         this.clearedCount = 0;
         this.finished = false;

         for (AppEntity app : installedApps) {
            // Returning here skips the wait below, so control goes back to the caller while
            // queries already issued may still report to the listener.
            if (this.cancelled) {
               return;
            }

            String pkgName = app.getPkgName();
            ClearCacheObserver observer = new ClearCacheObserver(this, app, listener, total);
            this.queryPackageSize(pkgName, observer);
         }

         // With no installed apps no observer reports back, so the empty list is finished here.
         if (total == 0) {
            if (listener != null) {
               listener.onCacheStatsFinished(this.entities);
            }

            this.finished = true;
         }

         // Block until every observer has reported back. An interrupt ends the wait.
         while (!this.finished) {
            try {
               Thread.sleep(100L);
            } catch (InterruptedException e) {
               e.printStackTrace();
               Thread.currentThread().interrupt();
               return;
            }
         }

   }

   public final boolean openAppDetails(String pkgName) {
         // Build.VERSION.SDK is the API level as a string. FROYO (level 8) and above open the
         // installed-app details screen, and older levels restart the package instead. The method
         // returns true either way.
         if (Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.FROYO) {
            this.softwareManager.goToInstalledAppDetails(this.context, pkgName);
         } else {
            this.activityManager.restartPackage(pkgName);
         }

         return true;
   }

   /**
    * Reads /proc/meminfo through DownloadListener.execCommand and stores the figure in totalMemory
    * before returning it.
    */
   public final long getTotalMemory() {
         // The second to last field of the first meminfo line is the total in kB.
         String firstLine = DownloadListener.execCommand(null, "cat", "/proc/meminfo")[0];
         // For a line such as "MemTotal:   3848152 kB", splitting on single spaces leaves empty
         // fields in the gaps, but the last two fields are still "3848152" and "kB".
         String[] fields = firstLine.split(" ");
         this.totalMemory = Long.parseLong(fields[fields.length - 2]);
         return this.totalMemory;
   }

   /**
    * Makes the same restart call as restartPackages, without its own-package or exclusion checks.
    */
   public final void restartApp(String pkgName) {
         this.activityManager.restartPackage(pkgName);
   }

   /**
    * Returns kB: availMem in bytes is divided by 1024 as a float and then truncated, so 1,048,576
    * bytes gives 1024.
    */
   public final long getAvailableMemory() {
         ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
         this.activityManager.getMemoryInfo(memoryInfo);
         return (long) (memoryInfo.availMem / 1024.0F);
   }
}
