/*
 * File name and download URL, plus two int codes.
 */
package com.tencent.tmsecure.entity;

/**
 * One file to update. flag: 1 the app package, 2 location database, 4 SMS rule store, 8 virus
 * base. type: 0 and 1 are applied by an update, 2 is only reported.
 */
public class UpdateInfo extends BaseEntity
{
  public String fileName;
  public int flag;
  public int type;
  public String url;
}
