/*
 * Sorts an error code into an ErrorType by its range alone.
 */
package com.tencent.tmsecure.constants;

/**
 * Error codes of the network clients and their kinds. Every code is negative. Network codes lie
 * in -1999..-1000: ERR_NETWORK for an I/O failure, -1000 - status for an HTTP status other than
 * 200 (for example -1404).
 */
public final class ErrorCode
{
  public static final int ERR_NETWORK = -1000;
  public static final int ERR_CANCEL = -2000;

  public static ErrorType getErrorType(int errorCode)
  {
    // The bound at ERR_NETWORK is inclusive and the one at ERR_CANCEL is exclusive. So -1000 and
    // -1404 give NETWORK, -2000 gives CANCEL, and -2001 or 0 give OTHER.
    if (errorCode <= ERR_NETWORK && errorCode > ERR_CANCEL)
      return ErrorType.NETWORK;
    if (errorCode == ERR_CANCEL)
      return ErrorType.CANCEL;
    return ErrorType.OTHER;
  }
}
