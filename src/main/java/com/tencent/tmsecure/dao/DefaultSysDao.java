/*
 * Implements that contract on the platform content providers. Each call-log and SMS method runs
 * one query, update or delete through the application context's ContentResolver, and builds
 * entities from cursor columns in projection order. Contact lookups go through SysLoader, which
 * loads every phone number when it is built and keeps their keys in a list sorted by
 * SysItemComparator. It answers contains by binary search and registers a content observer on the
 * phone table; refresh swaps the whole list under the loader's lock, so lookups never see a
 * half-built list. LocationDbInfo separately turns a rule-file header into a ConfInfo.
 */
package com.tencent.tmsecure.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.tencent.tccdb.RuleFileHeader;
import com.tencent.tccdb.SmsChecker;
import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.SmsEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import BELNONOR.ConfInfo;
import unnamed.PhoneNumberHelper;
import unnamed.SysItemComparator;
import unnamed.SysSettingObserver;

/**
 * 基于系统 provider 的 AbstractSysDao: 联系人号码缓存在 SysLoader 中, 联系人变化 20 秒后重新读取.
 */
public class DefaultSysDao extends AbstractSysDao
{
  /**
   * Every SMS query, delete and update targets this one provider URI, so only the type filter in
   * getLastOutBoxSms limits it to outgoing messages.
   */
  private static final Uri SMS_URI = Uri.parse("content://sms");
  /**
   * Always the application context, taken in the constructor, so the long-lived loader and its
   * observer do not keep the caller's Activity or Service alive.
   */
  private Context context;
  private SysLoader contacts;

  /**
   * The context must be stored before the loader is built, because the SysLoader constructor reads
   * dao.context at once to query contacts and register its observer. Swapping the two lines would
   * hit a null context.
   */
  public DefaultSysDao(Context paramContext)
  {
    this.context = paramContext.getApplicationContext();
    this.contacts = new SysLoader(this);
  }

  /**
   * Static accessor for the private context of the given dao; a null argument throws
   * NullPointerException.
   */
  public static Context getContext(DefaultSysDao paramDefaultSysDao)
  {
    return paramDefaultSysDao.context;
  }

  /**
   * A null number short-circuits to false, so the loader never computes a key for null.
   */
  public boolean contains(String number)
  {
    return (number != null) && (this.contacts.contains(number));
  }

  public CallLogEntity getLastCallLog()
  {
    // Sorting by date DESC makes the first row the newest call, and the projection fixes the
    // column indexes 0 to 3 read below.
    Cursor localCursor = this.context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "number", "type", "duration", "date" }, null, null, "date DESC");
    // The resolver may return null; that case and an empty call log both give null.
    if (localCursor == null)
      return null;
    try
    {
      if (!localCursor.moveToFirst())
        return null;
      CallLogEntity localCallLogEntity = new CallLogEntity();
      localCallLogEntity.phoneNum = localCursor.getString(0);
      localCallLogEntity.type = localCursor.getInt(1);
      localCallLogEntity.duration = localCursor.getLong(2);
      // The stored date is epoch milliseconds.
      localCallLogEntity.date = new Date(localCursor.getLong(3));
      return localCallLogEntity;
    }
    finally
    {
      // Runs on every path, including both early returns and any exception from the getters, so
      // the cursor is always closed.
      localCursor.close();
    }
  }

  public SmsEntity getLastOutBoxSms(int seconds)
  {
    // type 2 已发送, 4 发件箱
    String[] selectionArgs = { String.valueOf(System.currentTimeMillis() - seconds * 1000L) };
    // The cutoff is now minus seconds: with seconds = 30 and a clock of 1,000,000 ms the argument
    // is "970000", so only rows dated after that qualify. The 1000L literal makes the product a
    // long, so a value such as 3,000,000 seconds does not overflow int before the subtraction.
    Cursor localCursor = this.context.getContentResolver().query(SMS_URI, new String[] { "address", "body" }, "(type = 2 OR type = 4) AND date > ?", selectionArgs, "date DESC");
    // A null cursor and an empty result both yield null.
    if (localCursor == null)
      return null;
    try
    {
      if (!localCursor.moveToFirst())
        return null;
      SmsEntity localSmsEntity = new SmsEntity();
      localSmsEntity.phoneNum = localCursor.getString(0);
      localSmsEntity.body = localCursor.getString(1);
      // Always reports type 2, even when the row came from the outbox (type 4).
      localSmsEntity.type = 2;
      return localSmsEntity;
    }
    finally
    {
      localCursor.close();
    }
  }

  public boolean remove(CallLogEntity paramCallLogEntity)
  {
    // The row is matched by number and exact millisecond date, so date must be non-null and equal
    // the stored value; an entity from getLastCallLog carries the stored date and so matches its
    // own row.
    String[] selectionArgs = { paramCallLogEntity.phoneNum, String.valueOf(paramCallLogEntity.date.getTime()) };
    // True when at least one row was deleted; every row with the same number and date is removed.
    return this.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number = ? AND date = ?", selectionArgs) > 0;
  }

  public boolean remove(SmsEntity paramSmsEntity)
  {
    // Deletes every SMS with this address and the same body text, not one message; true when the
    // count is above zero.
    String[] selectionArgs = { paramSmsEntity.phoneNum, paramSmsEntity.body };
    return this.context.getContentResolver().delete(SMS_URI, "address = ? AND body = ?", selectionArgs) > 0;
  }

  public void setSmsState(SmsEntity paramSmsEntity, int state)
  {
    ContentValues localContentValues = new ContentValues();
    // The state is written without a range check, every message with the same address and body is
    // updated, and the affected-row count is discarded, so a miss goes unreported.
    localContentValues.put("read", Integer.valueOf(state));
    String[] selectionArgs = { paramSmsEntity.phoneNum, paramSmsEntity.body };
    this.context.getContentResolver().update(SMS_URI, localContentValues, "address = ? AND body = ?", selectionArgs);
  }

  /**
   * 一个联系人号码; order 是 PhoneNumberHelper.toNumericKey 算出的键, 只看号码的后 8 位.
   */
  public static final class SysItem
  {
    /**
     * Only the key is kept, not the raw number, so the loader can answer membership but cannot say
     * which contact matched.
     */
    public int order;
  }

  /**
   * 按 order 排好序的联系人号码, 用二分查找比对.
   */
  public static final class SysLoader
  {
    /**
     * Back-reference used for its context in the constructor and in refresh.
     */
    public DefaultSysDao dao;
    /**
     * Must stay sorted by the comparator or binary search gives wrong answers; refresh replaces it
     * wholesale instead of mutating it.
     */
    private List<SysItem> items = new ArrayList();
    /**
     * The same comparator sorts the list in refresh and searches it in contains;
     * Collections.binarySearch is only defined when both use one ordering.
     */
    private SysItemComparator comparator = new SysItemComparator(this);

    /**
     * Loads the list synchronously before registering the observer, so contains works as soon as
     * the constructor returns; the contacts query runs on the constructing thread.
     */
    SysLoader(DefaultSysDao paramDefaultSysDao)
    {
      this.dao = paramDefaultSysDao;
      refresh();
      // The true flag also watches descendant URIs of the phone table; the observer gets this
      // loader and a Handler on the main looper, so its callbacks are posted to the main thread.
      this.dao.context.getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, new SysSettingObserver(this, new Handler(this.dao.context.getMainLooper())));
    }

    /**
     * Builds a probe item from the number's key; a non-negative index means some contact has an
     * equal key under the comparator. Being synchronized with the swap in refresh, it always reads
     * the current list.
     */
    final synchronized boolean contains(String number)
    {
      SysItem localSysItem = new SysItem();
      localSysItem.order = PhoneNumberHelper.toNumericKey(number);
      return Collections.binarySearch(this.items, localSysItem, this.comparator) >= 0;
    }

    public final void refresh()
    {
      // Builds into a fresh local list, so the query and sort run without the lock and contains is
      // blocked only for the final assignment.
      ArrayList loaded = new ArrayList();
      // data1 is the number column of the phone table.
      Cursor localCursor = this.dao.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "data1" }, null, null, null);
      if (localCursor != null)
      {
        while (localCursor.moveToNext())
        {
          // Rows with a null number are skipped, so toNumericKey never sees null here; duplicate
          // keys are kept, and binary search still finds one of them.
          if (localCursor.getString(0) == null)
            continue;
          SysItem localSysItem = new SysItem();
          localSysItem.order = PhoneNumberHelper.toNumericKey(localCursor.getString(0));
          loaded.add(localSysItem);
        }
        // When the query returns null, the current list is replaced by an empty one and every
        // contains returns false until the next refresh.
        localCursor.close();
      }
      Collections.sort(loaded, this.comparator);
      synchronized (this)
      {
        // The only write to items, made under the same monitor as contains.
        this.items = loaded;
      }
    }
  }

  public static final class LocationDbInfo
  {
    /**
     * 号码归属地库的版本信息; 文件不存在时返回 null. 库的第一行是它的时间, 与短信规则库的头相同.
     */
    public static ConfInfo getLocationConfInfo(String path)
    {
      // Out-parameter that getRuleFileHeader fills.
      AtomicReference<RuleFileHeader> header = new AtomicReference<RuleFileHeader>();
      // Any non-zero result gives null; the header is read only after a 0.
      if (SmsChecker.getRuleFileHeader(null, header, path) != 0)
        return null;
      ConfInfo localConfInfo = new ConfInfo();
      // The file name is the last path component, e.g. "/sdcard/db/loc.sdb" gives "loc.sdb".
      localConfInfo.setFilename(new File(path).getName());
      localConfInfo.setChecksum(header.get().md5Str);
      localConfInfo.setTimestamp(header.get().time);
      return localConfInfo;
    }
  }
}
