package com.tencent.tmsecure.constants;

/**
 * Kind of a nonzero error code, as sorted by ErrorCode.
 */
public enum ErrorType
{
  /** Server unreachable, timeout, HTTP status other than 200 or a broken transfer. */
  NETWORK,
  /** The user or the app stopped the transfer. */
  CANCEL,
  /** Any other failure, for example a bad packet (-6057) or a WUP error (-6000). */
  OTHER
}
