/*
 * Mirrors the VirusScanResult fields, with the two handled flags held as ints, plus its own id and
 * the id of its record.
 */
package com.tencent.tmsecure.entity;

/**
 * One stored verdict of a scan, under the record mVirusRecordID.
 */
public class VirusResultEntity extends BaseEntity
{
  public String mAppName;
  public String mFeatureName;
  public int mHandleResult;
  public int mHandled;
  public long mID;
  public String mPkgName;
  public String mRiskInfo;
  public int mState;
  public int mType;
  public long mVirusRecordID;
}
