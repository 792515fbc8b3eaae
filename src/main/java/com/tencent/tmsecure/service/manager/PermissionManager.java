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

  final void onCreate(IManagerFactor factor, Context context, ManagerComponent component)
  {
    super.onCreate(factor, context, component);
  }
}
