/*
 * Bean with name and number properties; each getter returns what its setter stored, and null
 * before that.
 */
package com.tencent.tmsecure.entity;

/**
 * 常用号码 (黄页) 的一项: 名称和号码.
 */
public class UsefulNumberEntity
{
  private String name;
  private String number;

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getNumber()
  {
    return this.number;
  }

  public void setNumber(String number)
  {
    this.number = number;
  }
}
