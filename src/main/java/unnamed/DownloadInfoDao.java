/*
 * Stores and reads download records in the tb_download_info_v2 table through BelnoNorDbHelper,
 * mapping rows to DownloadRecord by column position. Every public method is synchronized on the
 * instance and closes the helper when done. When external storage is mounted, the constructor runs
 * a cleanup pass that deletes rows whose files under DownloadService's paths are gone, together
 * with their log files. ManagerFactory builds a new instance on each request, so that pass runs
 * each time an instance is obtained.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Environment;

import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.service.QQPadApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class DownloadInfoDao
{
  /**
   * Fixed column order for every SELECT; cursorToInfo reads by these positions, so the two must
   * change together.
   */
  private String columnList = String.format("%s, %s, %s, %s, %s, %s, %s, %s, %s, %s", new Object[] { "_id", "pkg", "name", "md5", "ver", "len", "state", "url", "logo_url", "tag" });
  private Context context = QQPadApplication.getAppContext();
  private BelnoNorDbHelper dbHelper = new BelnoNorDbHelper(this.context);

  DownloadInfoDao()
  {
    // Runs on whatever thread creates the DAO and does file and database work there.
    cleanInvalidDownloads();
  }

  /**
   * Position 0 is _id, 1 pkg, 2 name, 3 md5, 4 ver, 5 len, 6 state, 7 url, 8 logo_url and 9 tag,
   * matching columnList.
   */
  private static DownloadRecord cursorToInfo(Cursor cursor)
  {
    DownloadRecord localDownloadRecord = new DownloadRecord();
    localDownloadRecord.id = cursor.getInt(0);
    localDownloadRecord.pkgName = cursor.getString(1);
    localDownloadRecord.appName = cursor.getString(2);
    localDownloadRecord.certMd5 = cursor.getString(3);
    localDownloadRecord.versionCode = cursor.getInt(4);
    localDownloadRecord.fileSize = cursor.getLong(5);
    localDownloadRecord.state = cursor.getInt(6);
    localDownloadRecord.url = cursor.getString(7);
    localDownloadRecord.logoUrl = cursor.getString(8);
    localDownloadRecord.tag = cursor.getString(9);
    return localDownloadRecord;
  }

  private synchronized void removeByPkgs(List<DownloadRecord> records)
  {
    StringBuffer pkgList = new StringBuffer();
    Iterator<DownloadRecord> iterator = records.iterator();
    while (iterator.hasNext())
    {
      DownloadRecord localDownloadRecord = iterator.next();
      // Builds a quoted list such as 'a','b', whose trailing comma is dropped below, giving pkg IN
      // ('a','b').
      pkgList.append("'" + localDownloadRecord.pkgName + "',");
    }
    // An empty list leaves the buffer empty, so nothing is deleted and the helper is not closed.
    if (pkgList.length() > 0)
    {
      pkgList.deleteCharAt(-1 + pkgList.length());
      String where = String.format("%s IN (%s)", new Object[] { "pkg", pkgList.toString() });
      this.dbHelper.deleteRows("tb_download_info_v2", where, null);
      this.dbHelper.close();
    }
  }

  private synchronized List<DownloadRecord> queryAll()
  {
    ArrayList<DownloadRecord> records = new ArrayList<>();
    Cursor localCursor = this.dbHelper.queryRaw("SELECT " + this.columnList + " FROM tb_download_info_v2");
    // For an empty table moveToFirst is false and the empty list is returned.
    if (localCursor.moveToFirst())
      while (true)
      {
        if (localCursor.isAfterLast())
          break;
        records.add(cursorToInfo(localCursor));
        localCursor.moveToNext();
      }
    localCursor.close();
    this.dbHelper.close();
    return records;
  }

  /**
   * _id is left out, so an insert gets a new id from SQLite and an update keeps the row's id.
   */
  private static ContentValues toContentValues(DownloadRecord paramDownloadRecord)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("pkg", paramDownloadRecord.pkgName);
    localContentValues.put("name", paramDownloadRecord.appName);
    localContentValues.put("md5", paramDownloadRecord.certMd5);
    localContentValues.put("ver", Integer.valueOf(paramDownloadRecord.versionCode));
    localContentValues.put("len", Long.valueOf(paramDownloadRecord.fileSize));
    localContentValues.put("state", Integer.valueOf(paramDownloadRecord.state));
    localContentValues.put("url", paramDownloadRecord.url);
    localContentValues.put("logo_url", paramDownloadRecord.logoUrl);
    localContentValues.put("tag", paramDownloadRecord.tag);
    return localContentValues;
  }

  private void cleanInvalidDownloads()
  {
    // Without mounted external storage the files cannot be checked, so no rows are removed.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      return;
    List<DownloadRecord> records = queryAll();
    ArrayList<DownloadRecord> invalid = new ArrayList<>(records.size());
    Iterator<DownloadRecord> iterator = records.iterator();
    while (iterator.hasNext())
    {
      DownloadRecord localDownloadRecord = iterator.next();
      // Keep records whose downloaded or partial file is still present
      if (((localDownloadRecord.state == 3) || (DownloadService.tmpFile(localDownloadRecord.pkgName).exists())) && ((localDownloadRecord.state != 3) || (DownloadService.apkFile(localDownloadRecord.pkgName).exists())))
        continue;
      // Reached only when the record fails the test above: state 3 with no apk file, or any other
      // state with no tmp file. For example, a state 1 record with no tmp file is removed. Its log
      // file, if any, is deleted before the row goes.
      File localFile = DownloadService.logFile(localDownloadRecord.pkgName);
      if (localFile.exists())
        localFile.delete();
      invalid.add(localDownloadRecord);
    }
    removeByPkgs(invalid);
  }

  /**
   * Removes only rows in state 3 whose apk file is missing. No files are deleted.
   */
  public final void cleanFinishedWithoutFile()
  {
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      return;
    List<DownloadRecord> records = queryAll();
    ArrayList<DownloadRecord> missing = new ArrayList<>(records.size());
    Iterator<DownloadRecord> iterator = records.iterator();
    while (iterator.hasNext())
    {
      DownloadRecord localDownloadRecord = iterator.next();
      if ((localDownloadRecord.state != 3) || (DownloadService.apkFile(localDownloadRecord.pkgName).exists()))
        continue;
      missing.add(localDownloadRecord);
    }
    removeByPkgs(missing);
  }

  public final synchronized void insertInfo(DownloadRecord paramDownloadRecord)
  {
    // The row id returned by insertRow is discarded, and the record's id field is not set.
    this.dbHelper.insertRow("tb_download_info_v2", null, toContentValues(paramDownloadRecord));
    this.dbHelper.close();
  }

  public final synchronized void deleteByPkg(String pkgName)
  {
    // String.valueOf turns a null name into the text "null", and sqlEscapeString quotes and
    // escapes the value, so the match is on that exact package string.
    this.dbHelper.deleteRows("tb_download_info_v2", "pkg=" + DatabaseUtils.sqlEscapeString(String.valueOf(pkgName)), null);
    this.dbHelper.close();
  }

  public final synchronized void updateStates(Collection<SoftItemSnapshot> items, int state)
  {
    StringBuffer pkgList = new StringBuffer();
    Iterator<SoftItemSnapshot> iterator = items.iterator();
    while (iterator.hasNext())
    {
      SoftItemSnapshot localSoftItemSnapshot = iterator.next();
      // Each entry is prefixed with a comma, so the first character is the stray one and
      // deleteCharAt(0) removes it: ",'a','b'" becomes "'a','b'".
      pkgList.append("," + "'" + localSoftItemSnapshot.pkgName + "'");
    }
    if (pkgList.length() > 0)
    {
      pkgList.deleteCharAt(0);
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("state", Integer.valueOf(state));
      String where = String.format("%s IN (%s)", new Object[] { "pkg", pkgList.toString() });
      this.dbHelper.updateRows("tb_download_info_v2", localContentValues, where, null);
      this.dbHelper.close();
    }
  }

  public final synchronized DownloadRecord queryByPkg(String pkgName)
  {
    DownloadRecord localDownloadRecord = null;
    // Only the first matching row is read; null is returned when none match.
    Cursor localCursor = this.dbHelper.queryRaw("SELECT " + this.columnList + " FROM tb_download_info_v2" + " WHERE pkg=" + DatabaseUtils.sqlEscapeString(String.valueOf(pkgName)));
    if (localCursor.moveToFirst())
      localDownloadRecord = cursorToInfo(localCursor);
    localCursor.close();
    this.dbHelper.close();
    return localDownloadRecord;
  }

  public final synchronized void updateInfo(DownloadRecord paramDownloadRecord)
  {
    // Matches on the record's id, so the record must come from a query or otherwise carry its
    // stored _id.
    this.dbHelper.updateRows("tb_download_info_v2", toContentValues(paramDownloadRecord), "_id=" + paramDownloadRecord.id, null);
    this.dbHelper.close();
  }

  public final synchronized List<DownloadRecord> queryWhere(String where)
  {
    ArrayList<DownloadRecord> records = new ArrayList<>();
    // The where text is inserted verbatim as the WHERE clause, so values in it must already be
    // quoted. An empty string leaves "WHERE" with no condition, which SQLite rejects.
    Cursor localCursor = this.dbHelper.queryRaw("SELECT " + this.columnList + " FROM tb_download_info_v2" + " WHERE " + where);
    if (localCursor.moveToFirst())
      while (true)
      {
        if (localCursor.isAfterLast())
          break;
        records.add(cursorToInfo(localCursor));
        localCursor.moveToNext();
      }
    localCursor.close();
    this.dbHelper.close();
    return records;
  }
}
