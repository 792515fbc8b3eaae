/*
 * Manager for number-location lookups that forwards each call to the PhoneLocationManager
 * component set in onCreate.
 */
package com.tencent.tmsecure.service.manager;

import android.content.Context;

import com.tencent.tccdb.TelNumberLocator;
import com.tencent.tmsecure.service.IManagerFactor;

import unnamed.ManagerComponent;
import unnamed.PhoneLocationManager;

public final class LocationManager extends BaseManager
{
  private PhoneLocationManager phoneLocationManager;

  LocationManager()
  {
  }

  public final String getLocation(String number)
  {
    return this.phoneLocationManager.getPhoneLocation(number);
  }

  /**
   * Takes an int prefix rather than a full number string, and returns the component's result
   * unchanged.
   */
  public final String getMobileNumLocation(int numberPrefix)
  {
    return this.phoneLocationManager.getMobileLocation(numberPrefix);
  }

  public final TelNumberLocator getTelNumberLocator()
  {
    return this.phoneLocationManager.getLocator();
  }

  public final void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
    this.phoneLocationManager = ((PhoneLocationManager)paramManagerComponent);
  }

  /**
   * Reloads the component's location data with the given context and returns its int result as is.
   */
  public final int reloadLocationLib(Context paramContext)
  {
    return this.phoneLocationManager.loadLocationDatabases(paramContext);
  }
}
