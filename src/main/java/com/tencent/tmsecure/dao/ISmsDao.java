/*
 * One insert method over the caller's own SMS record type, returning a long.
 */
package com.tencent.tmsecure.dao;

/**
 * 拦截或私密短信的存储, 由调用方实现.
 */
public abstract interface ISmsDao<T>
{
  public abstract long insert(T paramT);
}
