/*
 * Public, unchecked fields shared by calls and SMS.
 */
package com.tencent.tmsecure.entity;

/**
 * 通话记录和短信的共同部分: 号码, 类型和是否属于私密联系人.
 */
public class TelephonyEntity extends BaseEntity
{
  public String phoneNum;
  public int type;
  public boolean isSecure;
}
