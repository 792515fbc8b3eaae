/*
 * Manager that hands out the engine and its DAO by forwarding to the PhoneDeviceManager component
 * given in onCreate. The two static helpers call PhoneDeviceManager directly and need no instance.
 */
package com.tencent.tmsecure.service.manager;

import android.content.Context;

import com.tencent.tmsecure.dao.AbstractAresEngineDao;
import com.tencent.tmsecure.service.IAresEngine;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.IPhoneDeviceController;

import unnamed.ManagerComponent;
import unnamed.PhoneDeviceManager;

public final class AresEngineManager extends BaseManager
{
  private PhoneDeviceManager phoneDeviceManager;

  /**
   * Package-private, so code elsewhere obtains the manager from ManagerCreator.getManager, which
   * also runs onCreate.
   */
  AresEngineManager()
  {
  }

  public static IPhoneDeviceController getDefaultPhoneDeviceController(Context paramContext)
  {
    return PhoneDeviceManager.createDeviceController(paramContext);
  }

  public static boolean isPhone()
  {
    return PhoneDeviceManager.hasPhoneAndMmsPackages();
  }

  public final IAresEngine getAresEngine()
  {
    return this.phoneDeviceManager.getAresEngine();
  }

  public final AbstractAresEngineDao getAresEngineDao()
  {
    return this.phoneDeviceManager.getAresEngineDao();
  }

  final void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
    // The cast holds because ManagerCreator pairs this class with PhoneDeviceManager; before
    // onCreate the instance getters fail on a null field.
    this.phoneDeviceManager = ((PhoneDeviceManager)paramManagerComponent);
  }
}
