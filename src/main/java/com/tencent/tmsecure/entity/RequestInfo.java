/*
 * Three int fields that getRequestCommand joins into a query string.
 */
package com.tencent.tmsecure.entity;

/**
 * A market list request: the list type and the slice wanted.
 */
public class RequestInfo extends BaseEntity
{
  public int fetchOffset;
  public int fetchSize;
  public int type;

  /**
   * The request string the server reads, for example "type=2&offset=0&size=1024".
   */
  public String getRequestCommand()
  {
    // The values are joined without encoding, and a negative one shows as written, e.g.
    // "offset=-1".
    return "type=" + this.type + "&offset=" + this.fetchOffset + "&size=" + this.fetchSize;
  }
}
