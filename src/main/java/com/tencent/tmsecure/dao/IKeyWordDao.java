package com.tencent.tmsecure.dao;

/**
 * 短信拦截关键词, 由调用方实现.
 */
public abstract interface IKeyWordDao
{
  /**
   * 短信内容含有某个关键词时返回 true.
   */
  public abstract boolean contains(String content);
}
