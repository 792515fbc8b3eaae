/*
 * Keeps a list of package-change listeners and forwards broadcasts for added, removed and replaced
 * packages to them. initialize creates a MonitorService and starts it through TMSService. The
 * service's onCreate registers a PackageReceiver, and its onDestory unregisters it. onReceive
 * takes the package name from the intent data and calls the matching method on each listener while
 * holding the list's lock, which is the same lock addListener and removeListener take.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.tencent.tmsecure.service.AbsPackageChangedListener;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.TMSService;
import com.tencent.tmsecure.service.manager.BaseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PackageChangeMonitor implements ManagerComponent {
   /**
    * Guarded by its own monitor in add, remove and dispatch.
    */
   private List<AbsPackageChangedListener> listeners = new ArrayList<>();
   private Context context;
   private TMSService.BaseService service;

   @Override
   public final int getManagerType() {
      return BaseManager.TYPE_FOREVER;
   }

   /**
    * Returns the listener when it was added and null when an equal listener was already
    * registered, so the list holds no duplicates.
    */
   public final AbsPackageChangedListener addListener(AbsPackageChangedListener listener) {
      synchronized (this.listeners) {
         if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
         } else {
            listener = null;
         }
      }

      return listener;
   }

   @Override
   public final void initialize(IManagerFactor factor, Context context) {
      this.service = new PackageChangeMonitor.MonitorService();
      this.context = context;
      // Must follow the context assignment, because the receiver that MonitorService.onCreate
      // registers goes through that context.
      TMSService.startService(this.service);
   }

   /**
    * Returns the listener when it was removed and null when it was not registered.
    */
   public final AbsPackageChangedListener removeListener(AbsPackageChangedListener listener) {
      synchronized (this.listeners) {
         if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
         } else {
            listener = null;
         }
      }

      return listener;
   }

   /**
    * Bounds the receiver's registration: it registers in onCreate and unregisters in onDestory.
    */
   final class MonitorService extends TMSService.BaseService {
      private PackageChangeMonitor.PackageReceiver receiver;

      @Override
      public final IBinder onBind() {
         // Binding is not offered; the service only hosts the receiver.
         return null;
      }

      @Override
      public final void onCreate(Context context) {
         super.onCreate(context);
         this.receiver = PackageChangeMonitor.this.new PackageReceiver();
         this.receiver.register();
      }

      @Override
      public final void onDestory() {
         this.receiver.unregister();
         super.onDestory();
      }
   }

   final class PackageReceiver extends BroadcastReceiver {
      public final void register() {
         // The install and restarted actions are registered as well, but onReceive acts only on
         // added, removed and replaced.
         IntentFilter filter = new IntentFilter();
         filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
         filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
         filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
         filter.addAction(Intent.ACTION_PACKAGE_ADDED);
         filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
         // The highest priority an IntentFilter can carry.
         filter.setPriority(Integer.MAX_VALUE);
         // The "package" data scheme is needed because these broadcasts carry the package as a
         // package: URI, and a filter without it matches none of them.
         filter.addDataScheme("package");
         PackageChangeMonitor.this.context.registerReceiver(this, filter);
      }

      public final void unregister() {
         PackageChangeMonitor.this.context.unregisterReceiver(this);
      }

      @Override
      public final void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         // substring(8) strips the "package:" scheme prefix.
         if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // For example, "package:com.example.app" becomes "com.example.app".
            String addedPkg = intent.getDataString().substring(8);
            // Holding the list lock for the whole dispatch makes add and remove calls from other
            // threads wait until every listener has been called.
            synchronized (PackageChangeMonitor.this.listeners) {
               Iterator<AbsPackageChangedListener> addedIterator = PackageChangeMonitor.this.listeners.iterator();

               while (addedIterator.hasNext()) {
                  AbsPackageChangedListener listener = addedIterator.next();
                  listener.onPackageAdded(addedPkg);
               }
            }
         }

         if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String removedPkg = intent.getDataString().substring(8);
            synchronized (PackageChangeMonitor.this.listeners) {
               Iterator<AbsPackageChangedListener> removedIterator = PackageChangeMonitor.this.listeners.iterator();

               while (removedIterator.hasNext()) {
                  AbsPackageChangedListener listener = removedIterator.next();
                  listener.onPackageRemoved(removedPkg);
               }
            }
         }

         // These are three separate checks, but any one action matches at most one of them.
         if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
            String replacedPkg = intent.getDataString().substring(8);
            synchronized (PackageChangeMonitor.this.listeners) {
               Iterator<AbsPackageChangedListener> replacedIterator = PackageChangeMonitor.this.listeners.iterator();

               while (replacedIterator.hasNext()) {
                  AbsPackageChangedListener listener = replacedIterator.next();
                  listener.onPackageReinstall(replacedPkg);
               }
            }
         }

      }
   }
}
