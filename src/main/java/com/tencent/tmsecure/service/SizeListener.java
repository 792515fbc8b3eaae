/*
 * One callback with no arguments; it carries no data of its own.
 */
package com.tencent.tmsecure.service;

/**
 * Told once the sizes of a list of apps have all been filled in.
 */
public abstract interface SizeListener
{
  public abstract void OnFinished();
}
