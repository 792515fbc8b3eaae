/*
 * Parcelable with one int, mState, written and read as a single int.
 */
package com.tencent.tmsecure.entity;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PermissionRequestInfoCreator;

/**
 * 一个权限请求. mState: 0, 1 异步处理, 2 同步处理.
 */
public final class PermissionRequestInfo implements Parcelable
{
  /**
   * Android needs a public static CREATOR to rebuild instances from a parcel; here it has the raw
   * type.
   */
  public static final Parcelable.Creator CREATOR = new PermissionRequestInfoCreator();
  public int mState;

  public PermissionRequestInfo(Parcel paramParcel)
  {
    this.mState = paramParcel.readInt();
  }

  public final int describeContents()
  {
    return 0;
  }

  /**
   * Writes only mState, mirroring the constructor that reads one int; a new field must be written
   * here and read there in the same order.
   */
  public final void writeToParcel(Parcel paramParcel, int flags)
  {
    paramParcel.writeInt(this.mState);
  }
}
