/*
 * Adds body text, SMS kind and protocol to the TelephonyEntity fields.
 */
package com.tencent.tmsecure.entity;

/**
 * 一条短信. type: 1 收到, 2 发出; smsType: 0 普通短信, 2 WAP SIC; protocol 0..2.
 */
public class SmsEntity extends TelephonyEntity
{
  public String body;
  public int smsType;
  public int protocol;

  public String getBody()
  {
    return this.body;
  }
}
