/*
 * Android service that hosts BaseService objects and drives their lifecycle from intents. The
 * static startService and stopService record the object in a shared pending list. They send an
 * intent carrying its class name and a type, 0 to start or 1 to stop, to the service class the
 * manager factory names. onStart matches the name against the pending list, removes the entry, and
 * creates, restarts or destroys the hosted instance in this service's own list. Both lists are
 * touched only under the shared lock.
 */
package com.tencent.tmsecure.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.tmsecure.service.manager.AresEngineManager;
import com.tencent.tmsecure.service.manager.ManagerCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TMSService extends Service
{
  /**
   * Objects passed to startService or stopService whose intent onStart has not yet consumed;
   * shared by all callers.
   */
  private static List<BaseService> startedServices = new ArrayList();
  private static byte[] lock = new byte[0];
  private AresEngineManager aresEngineManager;
  /**
   * Hosted instances, at most one per class because BaseService.equals compares classes.
   */
  private List<BaseService> services = new ArrayList();

  private BaseService getService(String className, List<BaseService> list)
  {
    Iterator<BaseService> localIterator = list.iterator();
    while (localIterator.hasNext())
    {
      BaseService localBaseService = localIterator.next();
      if (localBaseService.getClass().getName().equals(className))
        return localBaseService;
    }
    return null;
  }

  public static void startService(BaseService paramBaseService)
  {
    Context localContext = TMSApplication.getApplicaionContext();
    Intent localIntent = new Intent(localContext, TMSApplication.getManagerFactor().getServiceClass());
    localIntent.putExtra("name", paramBaseService.getClass().getName());
    localIntent.putExtra("type", 0);
    // contains uses class equality, so while any instance of this class is pending, a further call
    // for the same class sends no intent.
    synchronized (lock)
    {
      if (!startedServices.contains(paramBaseService))
      {
        startedServices.add(paramBaseService);
        localContext.startService(localIntent);
      }
      return;
    }
  }

  /**
   * Builds a type 1 intent and, like startService, sends it only when no instance of the same
   * class is pending, recording the object so onStart can find it by name.
   */
  public static void stopService(BaseService paramBaseService)
  {
    Context localContext = TMSApplication.getApplicaionContext();
    Intent localIntent = new Intent(localContext, TMSApplication.getManagerFactor().getServiceClass());
    localIntent.putExtra("type", 1);
    localIntent.putExtra("name", paramBaseService.getClass().getName());
    synchronized (lock)
    {
      if (!startedServices.contains(paramBaseService))
      {
        startedServices.add(paramBaseService);
        localContext.startService(localIntent);
      }
      return;
    }
  }

  public IBinder onBind(Intent paramIntent)
  {
    return null;
  }

  /**
   * Getting the creator may construct it, which queues its cleanup service through startService.
   * When the engine factory exists, the engine manager and its engine are created here.
   */
  public void onCreate()
  {
    super.onCreate();
    ManagerCreator localManagerCreator = ManagerCreator.getInstance();
    if (TMSApplication.getAresEngineFactor() != null)
    {
      this.aresEngineManager = localManagerCreator.getManager(AresEngineManager.class);
      this.aresEngineManager.getAresEngine();
    }
    this.services.clear();
  }

  public void onDestroy()
  {
    synchronized (lock)
    {
      for (int i = 0; ; i++)
      {
        if (i >= this.services.size())
        {
          this.services.clear();
          super.onDestroy();
          return;
        }
        this.services.get(i).onDestory();
      }
    }
  }

  public void onStart(Intent paramIntent, int startId)
  {
    super.onStart(paramIntent, startId);
    try
    {
      // Intents lacking a type or a name are ignored, and any exception thrown inside the try
      // block is caught and dropped.
      int type = paramIntent.getIntExtra("type", -1);
      String name = paramIntent.getStringExtra("name");
      if ((type != -1) && (name != null))
        synchronized (lock)
        {
          // The pending entry is removed before the type is handled, so each recorded object is
          // consumed by one intent; a name with no pending entry does nothing.
          BaseService localBaseService = getService(name, startedServices);
          if (localBaseService != null)
          {
            startedServices.remove(localBaseService);
            // Index of the created instance of this class (equals compares classes), or -1.
            int index = this.services.indexOf(localBaseService);
            switch (type)
            {
            case 0:
              // The first start adds the service, gives it the application context, then starts
              // it; later starts only call onStart on the instance created first.
              if (index < 0)
              {
                this.services.add(localBaseService);
                localBaseService.onCreate(getApplicationContext());
                localBaseService.onStart();
                return;
              }

              this.services.get(index).onStart();
              return;
            case 1:
              // onDestory runs only for a service this instance had created, on that instance.
              if (index >= 0)
                this.services.remove(index).onDestory();
              break;
            default:
              break;
            }
          }
        }
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Unit hosted by TMSService: onCreate gets the service's application context on the first start,
   * onStart runs on every start, and onDestory runs on stop or host teardown.
   */
  public static abstract class BaseService
  {
    /**
     * Any two instances of the same runtime class are equal, which lets TMSService treat a class
     * as one hosted service.
     */
    public final boolean equals(Object other)
    {
      return getClass().equals(other.getClass());
    }

    public abstract IBinder onBind();

    public void onCreate(Context paramContext)
    {
    }

    public void onDestory()
    {
    }

    public void onStart()
    {
    }
  }
}
