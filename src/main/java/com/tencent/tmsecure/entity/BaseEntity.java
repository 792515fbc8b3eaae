package com.tencent.tmsecure.entity;

/**
 * Parent of the SDK entities. Cloneable, so subclasses can copy themselves with super.clone().
 */
public class BaseEntity
  implements Cloneable
{
}
