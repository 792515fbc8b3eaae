/*
 * Public fields of one scan-history row: an id, the date as text, and counts of found, cured,
 * risky and pending items.
 */
package com.tencent.tmsecure.entity;

/**
 * One row of the scan history: when a scan ran and what it found.
 */
public class VirusRecordEntity extends BaseEntity
{
  public long mID;
  public int mRiskFound;
  public String mScanDate;
  public int mVirusCured;
  public int mVirusFound;
  public int mWaitingDealing;
}
