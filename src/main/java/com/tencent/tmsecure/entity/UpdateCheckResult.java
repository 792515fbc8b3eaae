/*
 * Holds a message and the list of files the check reported.
 */
package com.tencent.tmsecure.entity;

import java.util.List;

public class UpdateCheckResult extends BaseEntity
{
  public String message;
  public List<UpdateInfo> updateInfoList;
}
