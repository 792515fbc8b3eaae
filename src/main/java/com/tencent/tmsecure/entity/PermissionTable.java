/*
 * Stores one row of permission states per uid as a list of items, mirrored into a sorted uid array
 * and a row-by-column int table, and writes that table to and from Android Parcels. rebuild sorts
 * the items and recomputes the uid array and the table from them; addItem and removeItem call it,
 * while the two update methods change one structure in place without it. Row i of items, uids and
 * ridTable stays aligned because rebuild fills all three from one sorted list. Lookups by uid go
 * through findUidIndex over the sorted uid array.
 */
package com.tencent.tmsecure.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmsecure.constants.PermissionConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.PermissionItemComparator;
import unnamed.PermissionTableCreator;

public final class PermissionTable implements Parcelable
{
  public static final byte PERMISSION_MODE_ASK = 2;
  public static final int PERMISSION_MODE_ABORT = 1;
  public static final int PERMISSION_MODE_ACCEPT = 0;
  public static final int PERMISSION_MODE_NULL = 65535;
  public static final Parcelable.Creator<PermissionTable> CREATOR = new PermissionTableCreator();
  /**
   * The same list object the caller passed in, sorted in place by rebuild, so the caller's list is
   * reordered and shared with this table.
   */
  private List<PermissionTableItem> items;
  private int rowCount;
  private int columnCount;
  private int[] uids;
  /**
   * rowCount rows of columnCount states; ridTable[i] and uids[i] belong to items.get(i).
   */
  private int[][] ridTable;

  public PermissionTable(List<PermissionTableItem> items)
  {
    rebuild(items);
  }

  public PermissionTable(Parcel in)
  {
    // Fields are read in exactly the order writeToParcel writes them; readIntArray needs arrays
    // presized to the written lengths. The items are rebuilt from the rows read.
    this.rowCount = in.readInt();

    this.columnCount = in.readInt();

    this.uids = new int[this.rowCount];
    in.readIntArray(this.uids);

    this.items = new ArrayList<PermissionTableItem>();
    this.ridTable = new int[this.rowCount][];
    for (int i = 0; i < this.rowCount; i++) {
      this.ridTable[i] = new int[this.columnCount];
      in.readIntArray(this.ridTable[i]);
      PermissionTableItem item = new PermissionTableItem();
      item.mUid = this.uids[i];
      // Cloned so the item's mRids and the table row are separate arrays.
      item.mRids = this.ridTable[i].clone();
      this.items.add(item);
    }
  }

  @Override
  public final int describeContents()
  {
    return 0;
  }

  private void rebuild(List<PermissionTableItem> items) {
    this.rowCount = items.size();
    // Taken from PermissionConstants, not from the items, so every item's mRids must hold at least
    // this many entries or the copy below throws ArrayIndexOutOfBoundsException.
    this.columnCount = PermissionConstants.getPermissionCount();

    // findUidIndex needs uids in ascending order, so it relies on the order this comparator gives.
    Collections.sort(items, new PermissionItemComparator(this));

    int[] uids = new int[items.size()];
    for (int i = 0; i < items.size(); i++) {
      uids[i] = items.get(i).mUid;
    }

    this.uids = uids;

    this.ridTable = new int[this.rowCount][this.columnCount];
    for (int i = 0; i < this.rowCount; i++) {
      for (int j = 0; j < this.columnCount; j++) {
        this.ridTable[i][j] = items.get(i).mRids[j];
      }
    }

    this.items = items;
  }

  /**
   * Returns the live list; changes made through it skip rebuild and leave uids and ridTable stale.
   */
  public final List<PermissionTableItem> getItems() { return this.items;
  }

  public final boolean removeItem(PermissionTableItem item) {
    // indexOf matches through PermissionTableItem.equals, which compares only mUid, so any item
    // with the same uid counts as present.
    int index = this.items.indexOf(item);
    if (index != -1) {
      this.items.remove(index);
      rebuild(this.items);
    }
    return index != -1;
  }

  public final boolean addItem(PermissionTableItem item) {
    int index = this.items.indexOf(item);
    // An item whose uid is already present is not added, and false is returned.
    if (index == -1) {
      this.items.add(item);
      rebuild(this.items);
    }
    return index == -1;
  }

  public final boolean update(int uid, int columnId, int newState) {
    int row = findUidIndex(this.uids, uid);
    if (row >= 0) {
      // Only ridTable changes; the item's mRids keep their old values. An out-of-range columnId
      // throws ArrayIndexOutOfBoundsException.
      this.ridTable[row][columnId] = newState;
    }
    return row >= 0;
  }

  public final boolean update(PermissionTableItem newItem) {
    int row = findUidIndex(this.uids, newItem.mUid);
    if (row >= 0) {
      // Replaces the list entry without rebuild, so ridTable keeps the earlier states, and
      // writeToParcel writes ridTable.
      this.items.set(row, newItem);
    }
    return row >= 0;
  }

  // Interpolation search over the sorted uid array; returns -1 if the key is absent.
  private static int findUidIndex(int[] array, int key) {
    int low = 0;
    // For an empty array high is -1, the loop never runs and -1 is returned.
    int high = array.length - 1;
    while (low <= high) {
      if (key < array[low] || key > array[high])
        return -1;
      int range = array[high] - array[low];
      // range 0 means every remaining value is equal, which avoids dividing by zero. Example: uids
      // {3,7,9}, key 7 gives (7-3)/6 = 0, so mid is 0; since 7 > 3, low becomes 1; then (7-7)/2 =
      // 0, mid is 1, and the key is found.
      int mid = range == 0 ? low : (key - array[low]) / range * (high - low) + low;
      if (key == array[mid])
        return mid;
      if (key > array[mid])
        low = mid + 1;
      else {
        high = mid - 1;
      }
    }

    return -1;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    // The counts go first so the reader can size its arrays before reading them.
    out.writeInt(this.rowCount);

    out.writeInt(this.columnCount);

    out.writeIntArray(this.uids);

    for (int i = 0; i < this.rowCount; i++) {
      out.writeIntArray(this.ridTable[i]);
    }
  }

  public static final byte[] marshall(PermissionTable table) {
    Parcel out = Parcel.obtain();
    table.writeToParcel(out, 0);
    byte[] bytes = out.marshall();
    // The bytes are taken before recycle returns the Parcel to the pool.
    out.recycle();
    return bytes;
  }

  public static final PermissionTable unmarshall(byte[] bytes, int offset, int length) {
    Parcel in = Parcel.obtain();
    in.unmarshall(bytes, offset, length);
    // unmarshall leaves the position at the end of the data; reading starts from the front.
    in.setDataPosition(0);
    PermissionTable table = CREATOR.createFromParcel(in);
    in.recycle();
    return table;
  }
}
