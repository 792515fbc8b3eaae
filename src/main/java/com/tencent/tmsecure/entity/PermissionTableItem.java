package com.tencent.tmsecure.entity;

import com.tencent.tmsecure.constants.PermissionConstants;

public class PermissionTableItem extends BaseEntity
{
  public int mUid;
  /**
   * Sized by the same PermissionConstants.getPermissionCount() that rebuild uses as the column count.
   */
  public int[] mRids = new int[PermissionConstants.getPermissionCount()];

  @Override
  public boolean equals(Object anObject)
  {
    // Equality is by uid alone, so add and remove treat items sharing a uid as one.
    PermissionTableItem entity = (PermissionTableItem)anObject;
    return this.mUid == entity.mUid;
  }
  
}
