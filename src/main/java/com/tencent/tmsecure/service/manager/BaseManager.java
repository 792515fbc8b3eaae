/*
 * Base of all managers: it stores the component from onCreate and identifies a manager by its
 * runtime class name, so equals and hashCode treat two managers of one class as the same.
 */
package com.tencent.tmsecure.service.manager;

import android.content.Context;

import com.tencent.tmsecure.service.IManagerFactor;

import unnamed.ManagerComponent;

public abstract class BaseManager
{
  public static int TYPE_AUTO = 0;
  public static int TYPE_FOREVER = 1;
  public static int TYPE_ONCE = 2;
  /**
   * Set by ManagerCreator on creation and on each lookup; the cleanup sweep compares it with the
   * current time.
   */
  long lastUsed;
  private ManagerComponent helper;
  private String name = getClass().getName();

  BaseManager()
  {
  }

  public boolean equals(Object other)
  {
    return hashCode() == ((BaseManager)other).hashCode();
  }

  final int getSingletonType()
  {
    return this.helper.getManagerType();
  }

  public int hashCode()
  {
    return this.name.hashCode();
  }

  void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    this.helper = paramManagerComponent;
    assert this.helper != null;
    this.helper.initialize(paramIManagerFactor, paramContext);
  }
}
