/*
 * Opens the app's SQLite file at schema version 1, creates six tables, and wraps the insert,
 * update, delete and raw query calls. Every wrapper takes the same class-wide lock, so calls from
 * all instances run one at a time. Inside the lock, each wrapper polls every 300 ms until the
 * database reports open, then runs its statement. Callers such as DownloadInfoDao close the helper
 * after each call, so the next call reopens the database.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BelnoNorDbHelper extends SQLiteOpenHelper
{
  public BelnoNorDbHelper(Context paramContext)
  {
    super(paramContext, "qqpimsecure.db", null, 1);
  }

  /**
   * Returns the changed-row count from SQLiteDatabase.update; whereClause and its arguments are
   * passed on unchanged.
   */
  public final int updateRows(String table, ContentValues paramContentValues, String whereClause, String[] paramArrayOfString)
  {
    int rows;
    synchronized (BelnoNorDbHelper.class)
    {
      Thread.currentThread();
      // Wait until the database is open
      while (!getWritableDatabase().isOpen())
      {
        try
        {
          Thread.sleep(300L);
        }
        catch (InterruptedException localInterruptedException)
        {
          // An interrupt is only printed: the loop keeps waiting, and the thread's interrupt
          // status is not restored.
          localInterruptedException.printStackTrace();
        }
      }
      rows = getWritableDatabase().update(table, paramContentValues, whereClause, paramArrayOfString);
    }
    return rows;
  }

  public final int deleteRows(String table, String whereClause, String[] paramArrayOfString)
  {
    int rows;
    synchronized (BelnoNorDbHelper.class)
    {
      Thread.currentThread();
      while (!getWritableDatabase().isOpen())
      {
        try
        {
          Thread.sleep(300L);
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
      }
      // The whereArgs parameter is not passed on, so whereClause must hold its values inline,
      // already quoted.
      rows = getWritableDatabase().delete(table, whereClause, null);
    }
    return rows;
  }

  /**
   * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
   */
  public final long insertRow(String table, String nullColumnHack, ContentValues paramContentValues)
  {
    long rowId;
    synchronized (BelnoNorDbHelper.class)
    {
      Thread.currentThread();
      while (!getWritableDatabase().isOpen())
      {
        try
        {
          Thread.sleep(300L);
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
      }
      rowId = getWritableDatabase().insert(table, nullColumnHack, paramContentValues);
    }
    return rowId;
  }

  /**
   * The cursor is created inside the lock but read after the lock is released, and the caller must
   * close it.
   */
  public final Cursor queryRaw(String sql)
  {
    Cursor localCursor;
    synchronized (BelnoNorDbHelper.class)
    {
      Thread.currentThread();
      while (!getReadableDatabase().isOpen())
      {
        try
        {
          Thread.sleep(300L);
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
      }
      // No selection arguments are passed, so sql must be a complete statement.
      localCursor = getReadableDatabase().rawQuery(sql, null);
    }
    return localCursor;
  }

  @Override
  public void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    // IF NOT EXISTS makes each statement here do nothing for a table already present, which lets
    // onUpgrade call this method again.
    paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS networdlog (id INTEGER PRIMARY KEY,date INTEGER,gprs LONG,wifi LONG, wifi_time LONG )");
    paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tb_download_info_v2 (_id INTEGER PRIMARY KEY,pkg TEXT,name TEXT,md5 TEXT,ver INTEGER,len INTEGER,state INTEGER,url TEXT,logo_url TEXT,tag TEXT)");
    paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS softwareinfo (id INTEGER PRIMARY KEY,key TEXT,time TEXT,name TEXT,desc TEXT,type TEXT,class TEXT,score INTEGER,usernum INTEGER,levldate LONG,lginfdate LONG)");
    paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS soft_info (id INTEGER PRIMARY KEY,pkgName TEXT,certMd5 TEXT,softType INTEGER,softDesc TEXT,softDescTime INTEGER,virusName TEXT,virusDesc TEXT,virusDescTime INTEGER)");
    paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS virus_record (id INTEGER PRIMARY KEY,scanDate TEXT,riskFound TEXT,virusCured TEXT,virusFound TEXT,waitingDealing TEXT)");
    paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS virus_result (id INTEGER PRIMARY KEY,pkgName TEXT,appName TEXT,featureName TEXT,riskInfo TEXT,state TEXT,type TEXT,handled INTEGER,handleResult INTEGER,virusScanID INTEGER)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion, int newVersion)
  {
    // Only adds missing tables; existing tables keep their old columns and data.
    if (newVersion > oldVersion)
      onCreate(paramSQLiteDatabase);
  }
}
