/*
 * Checked exception with only a message constructor, so callers must catch or declare it.
 */
package com.tencent.tmsecure.exception;

/**
 * Thrown when a download over the network fails: the server is unreachable, the transfer breaks or
 * the reply is not usable.
 */
public class NetWorkException extends Exception
{
  public NetWorkException(String message)
  {
    super(message);
  }
}
