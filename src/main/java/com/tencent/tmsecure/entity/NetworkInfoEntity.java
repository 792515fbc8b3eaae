/*
 * Traffic totals held in public fields, ordered by start_date.
 */
package com.tencent.tmsecure.entity;

import java.util.Date;

/**
 * 一天(或本月)的流量统计; 按 start_date 排序.
 */
public class NetworkInfoEntity implements Comparable<NetworkInfoEntity>
{
  public long gprs_total;
  public long gprs_used_for_day;
  public long gprs_used_for_month;
  public long gprs_retial_for_month;
  public long wifi_used_for_day;
  public long wifi_used_for_month;
  public long wifi_usedTime_for_day;
  public long wifi_usedTime_for_month;
  public Date start_date;

  /**
   * Ascending by start_date; a null start_date on either side throws NullPointerException, so sort
   * only entities whose date is set.
   */
  public int compareTo(NetworkInfoEntity another)
  {
    return this.start_date.compareTo(another.start_date);
  }
}
