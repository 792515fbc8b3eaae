package unnamed;

import BELNONOR.SUI;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Stores per-action usage records in the "actionStats" preferences file, one string per action
 * key, and converts them to SUI entries.
 */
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
   * Mode 0 is Context.MODE_PRIVATE. The single Editor created here is reused by every write below.
   */
  private ActionStats(Context paramContext)
  {
    this.sp = paramContext.getSharedPreferences("actionStats", 0);
    this.editor = this.sp.edit();
  }

  /**
   * Synchronized so concurrent first calls create one instance. Later calls ignore their context.
   */
  public static synchronized ActionStats getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new ActionStats(paramContext);
    return instance;
  }

  // Records are stored as "time&count;" entries, one after another
  private static ArrayList<ScanCounter> parseRecords(String paramString, int paramInt)
  {
    // Every record gets hitCount = paramInt, the category index. Pieces without '&' are dropped. A
    // non-numeric time or count throws NumberFormatException. Text after the last ';' is ignored,
    // and null input gives an empty list.
    ArrayList<ScanCounter> localArrayList = new ArrayList<>();
    if (paramString != null)
    {
      while (true)
      {
        int i = paramString.indexOf(";");
        if (i == -1)
          break;
        ScanCounter localScanCounter = new ScanCounter();
        String str = paramString.substring(0, i);
        if (str.indexOf("&") != -1)
        {
          localScanCounter.hitCount = paramInt;
          localScanCounter.lastTime = Long.parseLong(str.substring(0, str.indexOf("&")));
          // A stored time of 0 is replaced by the current time.
          if (localScanCounter.lastTime == 0L)
            localScanCounter.lastTime = System.currentTimeMillis();
          localScanCounter.missCount = Integer.parseInt(str.substring(1 + str.indexOf("&")));
          localArrayList.add(localScanCounter);
        }
        if (i == paramString.length())
          break;
        paramString = paramString.substring(1 + i);
      }
    }
    return localArrayList;
  }

  /**
   * Keeps only records with missCount above zero; null input returns null. Example: hitCount 3,
   * lastTime 1,700,000,000,123 and missCount 2 become id 20003, desc "2" and time 1,700,000,000.
   */
  public static ArrayList<SUI> toSuiList(ArrayList<ScanCounter> paramArrayList)
  {
    ArrayList<SUI> localArrayList;
    if (paramArrayList == null)
    {
      localArrayList = null;
    }
    else
    {
      localArrayList = new ArrayList<>();
      for (ScanCounter localScanCounter : paramArrayList)
      {
        if (localScanCounter.missCount > 0)
        {
          SUI localSUI = new SUI();
          // A hitCount outside 1..9 leaves the id unset.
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
          localSUI.setDesc("" + localScanCounter.missCount);
          // Milliseconds to seconds, narrowed to int.
          localSUI.setTime((int)(localScanCounter.lastTime / 1000L));
          localArrayList.add(localSUI);
        }
      }
    }
    return localArrayList;
  }

  /**
   * The category index follows the key order here, 1 through 9, and toSuiList maps it to ids
   * 20001..20009.
   */
  public final ArrayList<ScanCounter> getAllRecords()
  {
    ArrayList<ScanCounter> localArrayList = new ArrayList<>();
    localArrayList.addAll(parseRecords(this.sp.getString("FILTER_SAVE_SUC_STR", null), 1));
    localArrayList.addAll(parseRecords(this.sp.getString("INTO_FILTERINFO_STR", null), 2));
    localArrayList.addAll(parseRecords(this.sp.getString("START_KILL_STR", null), 3));
    localArrayList.addAll(parseRecords(this.sp.getString("UPDATE_VIRUS_BASE_STR", null), 4));
    localArrayList.addAll(parseRecords(this.sp.getString("INTO_SECRET_STR", null), 5));
    localArrayList.addAll(parseRecords(this.sp.getString("ONEKEY_CLEAR_STR", null), 6));
    localArrayList.addAll(parseRecords(this.sp.getString("INTO_PRO_MANAGE_STR", null), 7));
    localArrayList.addAll(parseRecords(this.sp.getString("INTO_APP_MANAGE_STR", null), 8));
    localArrayList.addAll(parseRecords(this.sp.getString("DOWNLOAD_STR", null), 9));
    return localArrayList;
  }

  /**
   * paramInt is not used. A record whose time equals the current millisecond has its count raised;
   * otherwise a new entry with count 1 is appended. The whole list is then written back as
   * "time&count;" entries.
   */
  public final void recordDownload(int paramInt)
  {
    long l = System.currentTimeMillis();
    ArrayList<ScanCounter> localArrayList = parseRecords(this.sp.getString("DOWNLOAD_STR", null), 9);
    boolean bool = false;
    for (int i = 0; i < localArrayList.size(); i++)
    {
      if (l == localArrayList.get(i).lastTime)
      {
        localArrayList.get(i).missCount = 1 + localArrayList.get(i).missCount;
        bool = true;
        break;
      }
    }
    if (!bool)
    {
      ScanCounter localScanCounter = new ScanCounter();
      localScanCounter.hitCount = 9;
      localScanCounter.lastTime = l;
      localScanCounter.missCount = 1;
      localArrayList.add(localScanCounter);
    }
    StringBuffer localStringBuffer = new StringBuffer();
    for (int j = 0; j < localArrayList.size(); j++)
    {
      localStringBuffer.append(localArrayList.get(j).lastTime);
      localStringBuffer.append("&");
      localStringBuffer.append(localArrayList.get(j).missCount);
      localStringBuffer.append(";");
    }
    String str = localStringBuffer.toString();
    // commit() writes synchronously before returning.
    this.editor.putString("DOWNLOAD_STR", str).commit();
    getAllRecords();
  }

  /**
   * putString with a null value removes the key, so each list reads back as empty. Each commit is
   * a separate write.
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
