/*
 * Holds the outcome of a market request: a category and the raw code.
 */
package com.tencent.tmsecure.entity;

/**
 * type: 0 success, 1 error, 2 network error. code holds the raw result code.
 */
public class ResponseInfo extends BaseEntity
{
  public int code;
  public int type;
}
