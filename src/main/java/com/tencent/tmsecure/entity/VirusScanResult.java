/*
 * Public fields of one verdict, passed in lists to the IVirusScanListener callbacks.
 */
package com.tencent.tmsecure.entity;

/**
 * One verdict of a virus scan. mState: 0 safe (white list), 1 virus, 2 risky, 3 unknown. mType: 0
 * an installed app (mPkgName is its package), 1 an APK file (mPkgName is its path).
 */
public class VirusScanResult extends BaseEntity
{
  public String mAppName;
  public String mFeatureName;
  public boolean mHandleResult;
  public boolean mHandled;
  public String mPkgName;
  public String mRiskInfo;
  public int mState;
  public int mType;
  /**
   * The scanned app, set when it is found safe (mState 0).
   */
  public AppEntity mWhiteInfo;
}
