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

/**
 * Every method closes the helper after use, so each call reopens the database.
 */
public final class DownloadInfoDao
{
  /**
   * This column order must match the fixed indexes read in cursorToInfo.
   */
  private String columnList = String.format("%s, %s, %s, %s, %s, %s, %s, %s, %s, %s", new Object[] { "_id", "pkg", "name", "md5", "ver", "len", "state", "url", "logo_url", "tag" });
  private Context context = QQPadApplication.getAppContext();
  private BelnoNorDbHelper dbHelper = new BelnoNorDbHelper(this.context);

  DownloadInfoDao()
  {
    // Construction scans the table and may delete files and rows, all on the calling thread.
    cleanInvalidDownloads();
  }

  private static DownloadRecord cursorToInfo(Cursor cursor)
  {
    DownloadRecord record = new DownloadRecord();
    record.id = cursor.getInt(0);
    record.pkgName = cursor.getString(1);
    record.appName = cursor.getString(2);
    record.certMd5 = cursor.getString(3);
    record.versionCode = cursor.getInt(4);
    record.fileSize = cursor.getLong(5);
    record.state = cursor.getInt(6);
    record.url = cursor.getString(7);
    record.logoUrl = cursor.getString(8);
    record.tag = cursor.getString(9);
    return record;
  }

  private synchronized void removeByPkgs(List<DownloadRecord> records)
  {
    StringBuffer pkgList = new StringBuffer();
    Iterator<DownloadRecord> iterator = records.iterator();
    while (iterator.hasNext())
    {
      DownloadRecord record = iterator.next();
      // Each package name is put between single quotes, unescaped, followed by a comma.
      pkgList.append("'" + record.pkgName + "',");
    }
    if (pkgList.length() > 0)
    {
      // Drops the trailing comma, so 'a','b', becomes 'a','b'. An empty list skips the delete.
      pkgList.deleteCharAt(-1 + pkgList.length());
      String where = String.format("%s IN (%s)", new Object[] { "pkg", pkgList.toString() });
      this.dbHelper.deleteRows("tb_download_info_v2", where, null);
      this.dbHelper.close();
    }
  }

  private synchronized List<DownloadRecord> queryAll()
  {
    ArrayList<DownloadRecord> records = new ArrayList<>();
    Cursor cursor = this.dbHelper.queryRaw("SELECT " + this.columnList + " FROM tb_download_info_v2");
    if (cursor.moveToFirst())
      while (true)
      {
        if (cursor.isAfterLast())
          break;
        records.add(cursorToInfo(cursor));
        cursor.moveToNext();
      }
    cursor.close();
    this.dbHelper.close();
    return records;
  }

  private static ContentValues toContentValues(DownloadRecord record)
  {
    ContentValues values = new ContentValues();
    values.put("pkg", record.pkgName);
    values.put("name", record.appName);
    values.put("md5", record.certMd5);
    values.put("ver", Integer.valueOf(record.versionCode));
    values.put("len", Long.valueOf(record.fileSize));
    values.put("state", Integer.valueOf(record.state));
    values.put("url", record.url);
    values.put("logo_url", record.logoUrl);
    values.put("tag", record.tag);
    return values;
  }

  private void cleanInvalidDownloads()
  {
    // Without mounted external storage every file check would fail, so nothing is touched.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      return;
    List<DownloadRecord> records = queryAll();
    ArrayList<DownloadRecord> invalid = new ArrayList<>(records.size());
    Iterator<DownloadRecord> iterator = records.iterator();
    while (iterator.hasNext())
    {
      DownloadRecord record = iterator.next();
      // Keep records whose downloaded or partial file is still present
      if (((record.state == 3) || (DownloadService.tmpFile(record.pkgName).exists())) && ((record.state != 3) || (DownloadService.apkFile(record.pkgName).exists())))
        continue;
      File logFile = DownloadService.logFile(record.pkgName);
      if (logFile.exists())
        logFile.delete();
      invalid.add(record);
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
      DownloadRecord record = iterator.next();
      if ((record.state != 3) || (DownloadService.apkFile(record.pkgName).exists()))
        continue;
      missing.add(record);
    }
    removeByPkgs(missing);
  }

  public final synchronized void insertInfo(DownloadRecord record)
  {
    this.dbHelper.insertRow("tb_download_info_v2", null, toContentValues(record));
    this.dbHelper.close();
  }

  public final synchronized void deleteByPkg(String pkgName)
  {
    // String.valueOf turns null into the text "null", which is then matched as a package name.
    this.dbHelper.deleteRows("tb_download_info_v2", "pkg=" + DatabaseUtils.sqlEscapeString(String.valueOf(pkgName)), null);
    this.dbHelper.close();
  }

  public final synchronized void updateStates(Collection<SoftItemSnapshot> items, int state)
  {
    StringBuffer pkgList = new StringBuffer();
    Iterator<SoftItemSnapshot> iterator = items.iterator();
    while (iterator.hasNext())
    {
      SoftItemSnapshot item = iterator.next();
      // Each item is added with a leading comma; deleteCharAt(0) below removes the first one. An
      // empty collection updates nothing.
      pkgList.append("," + "'" + item.pkgName + "'");
    }
    if (pkgList.length() > 0)
    {
      pkgList.deleteCharAt(0);
      ContentValues values = new ContentValues();
      values.put("state", Integer.valueOf(state));
      String where = String.format("%s IN (%s)", new Object[] { "pkg", pkgList.toString() });
      this.dbHelper.updateRows("tb_download_info_v2", values, where, null);
      this.dbHelper.close();
    }
  }

  public final synchronized DownloadRecord queryByPkg(String pkgName)
  {
    DownloadRecord record = null;
    // Returns only the first matching row, or null when none match.
    Cursor cursor = this.dbHelper.queryRaw("SELECT " + this.columnList + " FROM tb_download_info_v2" + " WHERE pkg=" + DatabaseUtils.sqlEscapeString(String.valueOf(pkgName)));
    if (cursor.moveToFirst())
      record = cursorToInfo(cursor);
    cursor.close();
    this.dbHelper.close();
    return record;
  }

  public final synchronized void updateInfo(DownloadRecord record)
  {
    // The row is matched by id, so the record should come from a query. Every column is
    // overwritten, nulls included.
    this.dbHelper.updateRows("tb_download_info_v2", toContentValues(record), "_id=" + record.id, null);
    this.dbHelper.close();
  }

  public final synchronized List<DownloadRecord> queryWhere(String where)
  {
    ArrayList<DownloadRecord> records = new ArrayList<>();
    // The where text is inserted verbatim as the WHERE clause, so values in it must already be
    // quoted. An empty string leaves "WHERE" with no condition, which SQLite rejects.
    Cursor cursor = this.dbHelper.queryRaw("SELECT " + this.columnList + " FROM tb_download_info_v2" + " WHERE " + where);
    if (cursor.moveToFirst())
      while (true)
      {
        if (cursor.isAfterLast())
          break;
        records.add(cursorToInfo(cursor));
        cursor.moveToNext();
      }
    cursor.close();
    this.dbHelper.close();
    return records;
  }
}
