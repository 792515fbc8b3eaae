/*
 * onCreate only calls the base setup and keeps nothing, so this class stores no component and has
 * no methods of its own.
 */
package com.tencent.tmsecure.service.manager;

import android.content.Context;

import com.tencent.tmsecure.service.IManagerFactor;

import unnamed.ManagerComponent;

/**
 * Mapped to PermissionManagerImpl in ManagerCreator. It adds nothing to the base setup.
 */
public final class PermissionManager extends BaseManager
{
  PermissionManager()
  {
  }

  final void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
  }
}
