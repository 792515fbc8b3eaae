/*
 * Two lookups: membership by number, and membership filtered by call or SMS blocking.
 */
package com.tencent.tmsecure.dao;

/**
 * 黑名单, 白名单或私密联系人, 由调用方实现. 号码可能为 null.
 */
public abstract interface IContactDao<T>
{
  public abstract boolean contains(String number);

  /**
   * @param type 0 查电话拦截, 1 查短信拦截
   */
  public abstract boolean contains(String number, int type);
}
