/*
 * One callback, generic over the response type R and the list item type T.
 */
package com.tencent.tmsecure.service;

import java.util.ArrayList;

/**
 * Receives the answer of a market request: the response and the list it brought, which may be
 * null or only partly filled on failure.
 */
public abstract interface IMarketManagerListener<R, T>
{
  public abstract void onReceive(R paramR, ArrayList<T> list);
}
