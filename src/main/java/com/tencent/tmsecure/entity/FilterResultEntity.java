/*
 * entity is the call or SMS that was filtered, blocked is the verdict, and tag is an untyped
 * extra.
 */
package com.tencent.tmsecure.entity;

/**
 * 一次过滤的结果. category: 0 短信, 2 电话; info 是决定结果的那一项检查的标志位.
 */
public class FilterResultEntity
{
  public int category;
  public int type;
  public int info;
  public TelephonyEntity entity;
  public boolean blocked;
  public Object tag;
}
