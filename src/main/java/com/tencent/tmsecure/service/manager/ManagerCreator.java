/*
 * Lazily created singleton that builds, caches and expires managers. A static table pairs each
 * manager class with its component class. getManager returns a cached manager matched by
 * class-name hash, or builds one with a fresh component and caches it unless its type is
 * TYPE_ONCE. Building the singleton also queues a CleanupService, whose handler thread sweeps the
 * cache every minute. Each read or change of the managers list holds managersLock.
 */
package com.tencent.tmsecure.service.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.TMSApplication;
import com.tencent.tmsecure.service.TMSService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApnConfigManager;
import unnamed.AppCacheManager;
import unnamed.EmptyManager;
import unnamed.ManagerComponent;
import unnamed.MarketClient;
import unnamed.PackageChangeMonitor;
import unnamed.PermissionManagerImpl;
import unnamed.PhoneDeviceManager;
import unnamed.PhoneLocationManager;
import unnamed.SoftwareHelper;
import unnamed.TrafficManager;
import unnamed.UpdateController;
import unnamed.UsefulNumberProvider;
import unnamed.VirusHelper;

public final class ManagerCreator
{
  private static ManagerCreator instance = null;
  /**
   * Maps each manager class to its component class; one fresh component is created for each
   * manager built.
   */
  private static Map<Class<? extends BaseManager>, Class<? extends ManagerComponent>> managerClasses = new HashMap();
  private Context context;
  private IManagerFactor factor;
  private List<BaseManager> managers = new ArrayList();
  private char[] managersLock = new char[0];
  private TMSService.BaseService service;

  static
  {
    managerClasses.put(AresEngineManager.class, PhoneDeviceManager.class);
    managerClasses.put(CloudCommandManager.class, EmptyManager.class);
    managerClasses.put(IpCallManager.class, unnamed.IpCallManager.class);
    managerClasses.put(LocationManager.class, PhoneLocationManager.class);
    managerClasses.put(MarketManager.class, MarketClient.class);
    managerClasses.put(NetSetManager.class, ApnConfigManager.class);
    managerClasses.put(OptimizeManager.class, AppCacheManager.class);
    managerClasses.put(PackageChangedManager.class, PackageChangeMonitor.class);
    managerClasses.put(SoftwareManager.class, SoftwareHelper.class);
    managerClasses.put(UpdateManager.class, UpdateController.class);
    managerClasses.put(UsefulNumberManager.class, UsefulNumberProvider.class);
    managerClasses.put(VirusManager.class, VirusHelper.class);
    managerClasses.put(NetworkManager.class, TrafficManager.class);
    managerClasses.put(PermissionManager.class, PermissionManagerImpl.class);
  }

  private ManagerCreator(IManagerFactor paramIManagerFactor, Context paramContext)
  {
    this.factor = paramIManagerFactor;
    // Keeps the application context rather than the one passed in, so managers receive the
    // application context.
    this.context = paramContext.getApplicationContext();
    this.service = new CleanupService();
    // Only queues the cleanup service; its thread starts when TMSService handles the intent and
    // calls onCreate.
    TMSService.startService(this.service);
  }

  /**
   * Synchronized so that concurrent first calls build one instance; the constructor takes the
   * factory and context from TMSApplication, so onTMSApplicationCreate must have run.
   */
  public static synchronized ManagerCreator getInstance()
  {
    if ((instance == null) && (TMSApplication.getApplicaionContext() != null))
    {
      Context localContext = TMSApplication.getApplicaionContext();
      instance = new ManagerCreator(TMSApplication.getManagerFactor(), localContext);
    }
    return instance;
  }

  public final <T extends BaseManager> T getManager(Class<T> paramClass)
  {
    BaseManager localBaseManager = null;
    String className = paramClass.getName();
    int nameHash = className.hashCode();
    synchronized (this.managersLock)
    {
      // The loop does not stop at a match, so the last matching entry is returned and its lastUsed
      // refreshed.
      for (int j = 0; j < this.managers.size(); j++)
      {
        if (nameHash == this.managers.get(j).hashCode())
        {
          localBaseManager = this.managers.get(j);
          localBaseManager.lastUsed = System.currentTimeMillis();
        }
      }
    }
    // Creation runs outside the lock; the contains check below keeps the list to one entry per
    // class name.
    if (localBaseManager == null)
    {
      try
      {
        localBaseManager = (BaseManager)Class.forName(className).newInstance();
        // A manager class missing from managerClasses yields a null component class here and a
        // NullPointerException, which none of the catch blocks handle.
        localBaseManager.onCreate(this.factor, this.context, managerClasses.get(paramClass).newInstance());
        // TYPE_ONCE managers are returned without being cached, so each call builds a new one;
        // other types join the list.
        if (localBaseManager.getSingletonType() != BaseManager.TYPE_ONCE)
          synchronized (this.managersLock)
          {
            if (!this.managers.contains(localBaseManager))
              this.managers.add(localBaseManager);
            localBaseManager.lastUsed = System.currentTimeMillis();
          }
      }
      catch (ClassNotFoundException localClassNotFoundException)
      {
        // Reflection failures are only printed; the result is then null, or a manager whose
        // onCreate did not finish.
        localClassNotFoundException.printStackTrace();
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
        localIllegalAccessException.printStackTrace();
      }
      catch (InstantiationException localInstantiationException)
      {
        localInstantiationException.printStackTrace();
      }
    }
    return (T)localBaseManager;
  }

  /**
   * Hosted by TMSService; runs the periodic cache sweep on its own handler thread between onCreate
   * and onDestory.
   */
  final class CleanupService extends TMSService.BaseService
  {
    private HandlerThread thread;
    private Looper looper;
    private Handler handler;
    private ManagerCreator creator;

    CleanupService()
    {
      this.creator = ManagerCreator.this;
    }

    public final IBinder onBind()
    {
      return null;
    }

    public final void onCreate(Context paramContext)
    {
      super.onCreate(paramContext);
      this.thread = new HandlerThread(getClass().getName());
      this.thread.start();
      this.looper = this.thread.getLooper();
      this.handler = new CleanupHandler(this.looper);
      // Message 0 is sent at once, so the first sweep runs as soon as the looper starts; each
      // sweep then queues the next.
      this.handler.obtainMessage(0).sendToTarget();
    }

    public final void onDestory()
    {
      super.onDestory();
      // Quitting the looper ends the thread's loop, and the queued next sweep with it.
      this.looper.quit();
    }

    public final void onStart()
    {
      super.onStart();
    }

    final class CleanupHandler extends Handler
    {
      private ManagerCreator.CleanupService cleanupService;

      public CleanupHandler(Looper paramLooper)
      {
        super(paramLooper);
        this.cleanupService = CleanupService.this;
      }

      // Drops auto-type managers unused for a minute, then reschedules itself.
      public final void handleMessage(Message paramMessage)
      {
        super.handleMessage(paramMessage);
        // Held like getManager does, as getManager reads and adds to the list on other threads.
        synchronized (this.cleanupService.creator.managersLock)
        {
          if (this.cleanupService.creator.managers.size() > 0)
          {
            // Walks from the end, so a removal only shifts entries that were already visited.
            for (int i = -1 + this.cleanupService.creator.managers.size(); i >= 0; i--)
            {
              BaseManager localBaseManager = this.cleanupService.creator.managers.get(i);
              // Example: a TYPE_AUTO manager last used at 0 survives a sweep at 60000, since the
              // gap is not over 60000, and is removed at the next sweep near 120000. Other types
              // stay, and a later getManager builds a fresh one.
              if ((localBaseManager.getSingletonType() == BaseManager.TYPE_AUTO) && (System.currentTimeMillis() - localBaseManager.lastUsed > 60000L))
                this.cleanupService.creator.managers.remove(localBaseManager);
            }
          }
        }
        Message localMessage = this.cleanupService.handler.obtainMessage(0);
        this.cleanupService.handler.sendMessageDelayed(localMessage, 60000L);
      }
    }
  }
}
