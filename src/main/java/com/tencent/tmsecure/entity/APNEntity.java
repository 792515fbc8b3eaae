/*
 * All four fields are strings, so numeric columns are held as text.
 */
package com.tencent.tmsecure.entity;

/**
 * 一个接入点, 各字段是 APN 表中 _id, apn, type, current 列的原值.
 */
public class APNEntity
{
  public String id;
  public String apn;
  public String type;
  public String current;
}
