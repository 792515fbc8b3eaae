/*
 * Keeps per-category usage tallies in the private SharedPreferences file "actionStats", with one
 * string key per category, each holding "time&count;" entries. getAllRecords reads the nine keys
 * in a fixed order and parses them with parseRecords, tagging each record with its category 1 to
 * 9. toSuiList turns records with a positive count into SUI items. recordDownload updates only
 * category 9, and clearAll empties every key. One lazily created instance and its single Editor
 * serve all callers.
 */
package unnamed;

import BELNONOR.SUI;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public final class ActionStats
{
  private static ActionStats instance;
  private SharedPreferences.Editor editor = null;
  private SharedPreferences sp = null;

  static
  {
    instance = null;
  }

  /**
   * The single Editor created here is reused by every write below.
   */
  private ActionStats(Context paramContext)
  {
    this.sp = paramContext.getSharedPreferences("actionStats", Context.MODE_PRIVATE);
    this.editor = this.sp.edit();
  }

  /**
   * Synchronized, so concurrent first calls build only one instance. The Context given on any
   * later call is ignored.
   */
  public static synchronized ActionStats getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new ActionStats(paramContext);
    return instance;
  }

  // Records are stored as "time&count;" entries, one after another
  private static ArrayList<ScanCounter> parseRecords(String stored, int category)
  {
    // Every record gets hitCount = category, the category index. Pieces without '&' are dropped. A
    // non-numeric time or count throws NumberFormatException. Text after the last ';' is ignored,
    // and null input gives an empty list.
    ArrayList<ScanCounter> records = new ArrayList<>();
    if (stored != null)
    {
      while (true)
      {
        // Example: "1000&3;0&2;" gives a record with time 1000 and count 3, then one whose time 0
        // is replaced by the current time, with count 2. A trailing "5&1" without ';' is not read.
        int end = stored.indexOf(";");
        if (end == -1)
          break;
        ScanCounter localScanCounter = new ScanCounter();
        String entry = stored.substring(0, end);
        if (entry.indexOf("&") != -1)
        {
          localScanCounter.hitCount = category;
          localScanCounter.lastTime = Long.parseLong(entry.substring(0, entry.indexOf("&")));
          // A stored time of 0 is treated as unknown and becomes the moment of parsing.
          if (localScanCounter.lastTime == 0L)
            localScanCounter.lastTime = System.currentTimeMillis();
          localScanCounter.missCount = Integer.parseInt(entry.substring(1 + entry.indexOf("&")));
          records.add(localScanCounter);
        }
        if (end == stored.length())
          break;
        // Drops the consumed entry and its ';' so the next indexOf finds the following entry.
        stored = stored.substring(1 + end);
      }
    }
    return records;
  }

  /**
   * Null input returns null rather than an empty list, and records with a count of zero or less
   * are skipped. The category in hitCount picks id 20000 + category for categories 1 to 9. Any
   * other category skips setId.
   */
  public static ArrayList<SUI> toSuiList(ArrayList<ScanCounter> records)
  {
    ArrayList<SUI> suiList;
    if (records == null)
    {
      suiList = null;
    }
    else
    {
      suiList = new ArrayList<>();
      for (ScanCounter localScanCounter : records)
      {
        if (localScanCounter.missCount > 0)
        {
          SUI localSUI = new SUI();
          switch (localScanCounter.hitCount)
          {
          case 1:
            localSUI.setId(20001);
            break;
          case 2:
            localSUI.setId(20002);
            break;
          case 3:
            localSUI.setId(20003);
            break;
          case 4:
            localSUI.setId(20004);
            break;
          case 5:
            localSUI.setId(20005);
            break;
          case 6:
            localSUI.setId(20006);
            break;
          case 7:
            localSUI.setId(20007);
            break;
          case 8:
            localSUI.setId(20008);
            break;
          case 9:
            localSUI.setId(20009);
            break;
          default:
            break;
          }
          // The count travels as decimal text in the description.
          localSUI.setDesc("" + localScanCounter.missCount);
          // Milliseconds become whole seconds as an int; for example, 5999 ms gives 5.
          localSUI.setTime((int)(localScanCounter.lastTime / 1000L));
          suiList.add(localSUI);
        }
      }
    }
    return suiList;
  }

  /**
   * Categories are concatenated in key order 1 to 9, so records of one category stay together in
   * their stored order.
   */
  public final ArrayList<ScanCounter> getAllRecords()
  {
    ArrayList<ScanCounter> records = new ArrayList<>();
    records.addAll(parseRecords(this.sp.getString("FILTER_SAVE_SUC_STR", null), 1));
    records.addAll(parseRecords(this.sp.getString("INTO_FILTERINFO_STR", null), 2));
    records.addAll(parseRecords(this.sp.getString("START_KILL_STR", null), 3));
    records.addAll(parseRecords(this.sp.getString("UPDATE_VIRUS_BASE_STR", null), 4));
    records.addAll(parseRecords(this.sp.getString("INTO_SECRET_STR", null), 5));
    records.addAll(parseRecords(this.sp.getString("ONEKEY_CLEAR_STR", null), 6));
    records.addAll(parseRecords(this.sp.getString("INTO_PRO_MANAGE_STR", null), 7));
    records.addAll(parseRecords(this.sp.getString("INTO_APP_MANAGE_STR", null), 8));
    records.addAll(parseRecords(this.sp.getString("DOWNLOAD_STR", null), 9));
    return records;
  }

  /**
   * The category argument is not used. A record whose time equals the current millisecond has its
   * count raised; otherwise a new entry with count 1 is appended. The whole list is then written
   * back as "time&count;" entries.
   */
  public final void recordDownload(int category)
  {
    // Matching is by exact millisecond, so calls in different milliseconds each append a separate
    // entry rather than raising one count.
    long now = System.currentTimeMillis();
    ArrayList<ScanCounter> records = parseRecords(this.sp.getString("DOWNLOAD_STR", null), 9);
    boolean found = false;
    for (int i = 0; i < records.size(); i++)
    {
      if (now == records.get(i).lastTime)
      {
        records.get(i).missCount = 1 + records.get(i).missCount;
        found = true;
        break;
      }
    }
    if (!found)
    {
      ScanCounter localScanCounter = new ScanCounter();
      localScanCounter.hitCount = 9;
      localScanCounter.lastTime = now;
      localScanCounter.missCount = 1;
      records.add(localScanCounter);
    }
    // Rebuilds the string in the same "time&count;" form that parseRecords reads, so the next call
    // sees every entry again.
    StringBuffer buffer = new StringBuffer();
    for (int j = 0; j < records.size(); j++)
    {
      buffer.append(records.get(j).lastTime);
      buffer.append("&");
      buffer.append(records.get(j).missCount);
      buffer.append(";");
    }
    // commit writes synchronously before returning.
    this.editor.putString("DOWNLOAD_STR", buffer.toString()).commit();
    getAllRecords();
  }

  /**
   * Android treats putString with a null value as removing the key, so afterwards getString
   * returns null and parseRecords yields an empty list. Each key is committed on its own, one
   * write per key.
   */
  public final void clearAll()
  {
    this.editor.putString("FILTER_SAVE_SUC_STR", null).commit();
    this.editor.putString("INTO_FILTERINFO_STR", null).commit();
    this.editor.putString("START_KILL_STR", null).commit();
    this.editor.putString("UPDATE_VIRUS_BASE_STR", null).commit();
    this.editor.putString("INTO_SECRET_STR", null).commit();
    this.editor.putString("ONEKEY_CLEAR_STR", null).commit();
    this.editor.putString("INTO_PRO_MANAGE_STR", null).commit();
    this.editor.putString("INTO_APP_MANAGE_STR", null).commit();
    this.editor.putString("DOWNLOAD_STR", null).commit();
  }
}
