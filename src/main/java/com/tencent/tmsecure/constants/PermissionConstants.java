/*
 * Keeps the permission count private and exposes it only through getPermissionCount, which returns
 * 5.
 */
package com.tencent.tmsecure.constants;

/**
 * Permission codes 0..4 are the ones PermissionHookSet.loadHooks knows.
 */
public final class PermissionConstants
{
  private static final int PERMISSION_COUNT = 5;

  /**
   * The number of permission columns of a PermissionTable.
   */
  public static int getPermissionCount()
  {
    return PERMISSION_COUNT;
  }
}
