/*
 * One insert method over the caller's own record type, returning a long.
 */
package com.tencent.tmsecure.dao;

/**
 * 拦截或私密通话记录的存储, 由调用方实现.
 */
public abstract interface ICallLogDao<T>
{
  public abstract long insert(T paramT);
}
