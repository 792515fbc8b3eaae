/*
 * Stores scan history in virus_record, one row per scan, and virus_result, findings linked by
 * virusScanID. Cloud verdicts per package and certificate are kept in an in-memory list mirroring
 * the soft_info table. initCache loads that list, addInfoToCache, setSoftListInCache and
 * getCacheInfo merge into, replace or read from it, and updateCache writes it back and empties it.
 * updateSoftInfoInCache asks MarketManager at most once per seven days for fresh verdicts, which
 * SoftListCallback hands to setSoftListInCache. Each database method ends by closing the helper,
 * and a bundled white list is decoded from an encrypted asset.
 */
package unnamed;

import BELNONOR.AnalyseInfo;
import BELNONOR.CloudCheck;
import BELNONOR.FeatureKey;
import BELNONOR.SoftFeature;
import BELNONOR.SoftInfo;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.qq.jce.wup.UniPacket;
import com.tencent.tccdb.TccCryptor;
import com.tencent.tmsecure.dao.IVirusInfoDao;
import com.tencent.tmsecure.entity.AnalyseEntity;
import com.tencent.tmsecure.entity.RequestInfo;
import com.tencent.tmsecure.entity.VirusRecordEntity;
import com.tencent.tmsecure.entity.VirusResultEntity;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.MarketManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class VirusInfoDaoImpl
  implements IVirusInfoDao
{
  /**
   * Cache keyed by pkgName plus certMd5. Only initCache and updateCache hold the object lock while
   * touching it.
   */
  private List<CacheEntry> cacheEntries = new ArrayList<CacheEntry>();
  /**
   * Comma-separated soft_info column list, built in the constructor and used by the SELECT in
   * initCache.
   */
  private String columnNames;
  private Context context;
  private BelnoNorDbHelper dbHelper;
  private SharedPreferences prefs;

  public VirusInfoDaoImpl(Context context)
  {
    this.context = context;
    this.dbHelper = new BelnoNorDbHelper(context);
    String[] columns = new String[8];
    columns[0] = "pkgName";
    columns[1] = "certMd5";
    columns[2] = "softType";
    columns[3] = "softDesc";
    columns[4] = "softDescTime";
    columns[5] = "virusName";
    columns[6] = "virusDesc";
    columns[7] = "virusDescTime";
    // Produces "pkgName, certMd5, softType, softDesc, softDescTime, virusName, virusDesc,
    // virusDescTime".
    this.columnNames = String.format("%s, %s, %s, %s, %s, %s, %s, %s", (Object[])columns);
    this.prefs = this.context.getSharedPreferences("virusScanPlan", Context.MODE_PRIVATE);
    this.prefs.edit();
  }

  /**
   * Merges rather than replaces. The inner loop does not stop at a match, so every cached entry
   * with the same pkgName and certMd5 is overwritten, and an entity with no match is appended.
   * Each entity must carry featureKey, softInfo and cloudCheck, because all three are
   * dereferenced.
   */
  @Override
  public final void addInfoToCache(ArrayList<AnalyseEntity> entities)
  {
    // A null list leaves the cache untouched, unlike setSoftListInCache, which clears the cache
    // first.
    if (entities == null)
      return;
    for (AnalyseEntity entity : entities)
    {
      FeatureKey featureKey = entity.featureKey;
      SoftInfo softInfo = entity.softInfo;
      CloudCheck cloudCheck = entity.cloudCheck;
      boolean found = false;
      for (CacheEntry cacheEntry : this.cacheEntries)
      {
        if ((cacheEntry.pkgName.equals(featureKey.getUniCode())) && (cacheEntry.certMd5.equals(featureKey.getCert())))
        {
          cacheEntry.softType = cloudCheck.getSafeType();
          cacheEntry.softDesc = softInfo.getDescription();
          cacheEntry.softDescTime = softInfo.getSoftDescTimestamp();
          cacheEntry.virusName = cloudCheck.getVirusName();
          cacheEntry.virusDesc = cloudCheck.getDescritpion();
          cacheEntry.virusDescTime = cloudCheck.getVirusDescTimestamp();
          found = true;
        }
      }
      if (!found)
      {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.pkgName = featureKey.getUniCode();
        cacheEntry.certMd5 = featureKey.getCert();
        cacheEntry.softType = cloudCheck.getSafeType();
        cacheEntry.softDesc = softInfo.getDescription();
        cacheEntry.softDescTime = softInfo.getSoftDescTimestamp();
        cacheEntry.virusName = cloudCheck.getVirusName();
        cacheEntry.virusDesc = cloudCheck.getDescritpion();
        cacheEntry.virusDescTime = cloudCheck.getVirusDescTimestamp();
        this.cacheEntries.add(cacheEntry);
      }
    }
  }

  /**
   * Returns every scan record, newest scanDate first, or an empty list when the query yields no
   * cursor or no rows. An exception mid-read is logged and the rows read so far are returned; the
   * helper is closed in every case.
   */
  @Override
  public final List<VirusRecordEntity> getAllRecord()
  {
    List<VirusRecordEntity> records = new ArrayList<VirusRecordEntity>();
    Cursor cursor = this.dbHelper.queryRaw("select * from virus_record order by scanDate desc");
    if (cursor != null)
    {
      try
      {
        if (cursor.moveToFirst())
        {
          int idIndex = cursor.getColumnIndex("id");
          int scanDateIndex = cursor.getColumnIndex("scanDate");
          int riskFoundIndex = cursor.getColumnIndex("riskFound");
          int virusCuredIndex = cursor.getColumnIndex("virusCured");
          int virusFoundIndex = cursor.getColumnIndex("virusFound");
          int waitingDealingIndex = cursor.getColumnIndex("waitingDealing");
          while (!cursor.isAfterLast())
          {
            VirusRecordEntity record = new VirusRecordEntity();
            record.mID = cursor.getInt(idIndex);
            record.mScanDate = cursor.getString(scanDateIndex);
            record.mRiskFound = cursor.getInt(riskFoundIndex);
            record.mVirusCured = cursor.getInt(virusCuredIndex);
            record.mVirusFound = cursor.getInt(virusFoundIndex);
            record.mWaitingDealing = cursor.getInt(waitingDealingIndex);
            records.add(record);
            cursor.moveToNext();
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    this.dbHelper.close();
    return records;
  }

  /**
   * Fills the given entities in place from the cache. The first entry matching both package name
   * and certificate supplies type, descriptions, timestamps and virus name. Entities with no match
   * keep their values.
   */
  @Override
  public final void getCacheInfo(List<AnalyseEntity> entities)
  {
    for (AnalyseEntity entity : entities)
    {
      FeatureKey featureKey = entity.featureKey;
      SoftInfo softInfo = entity.softInfo;
      CloudCheck cloudCheck = entity.cloudCheck;
      for (CacheEntry cacheEntry : this.cacheEntries)
      {
        if ((!featureKey.getUniCode().equals(cacheEntry.pkgName)) || (!featureKey.getCert().equals(cacheEntry.certMd5)))
          continue;
        cloudCheck.setSafeType(cacheEntry.softType);
        softInfo.setSoftDescTimestamp(cacheEntry.softDescTime);
        softInfo.setDescription(cacheEntry.softDesc);
        cloudCheck.setVirusDescTimestamp(cacheEntry.virusDescTime);
        cloudCheck.setDescritpion(cacheEntry.virusDesc);
        cloudCheck.setVirusName(cacheEntry.virusName);
        break;
      }
    }
  }

  /**
   * Returns the findings of one scan by its virusScanID. On an exception the rows read so far are
   * returned after the finally block closes the helper and then the cursor.
   */
  @Override
  public final List<VirusResultEntity> getResults(long scanId)
  {
    List<VirusResultEntity> results = new ArrayList<VirusResultEntity>();
    String sql = "select * from virus_result where virusScanID = " + scanId;
    Cursor cursor = null;
    try
    {
      cursor = this.dbHelper.queryRaw(sql);
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int idIndex = cursor.getColumnIndex("id");
        int pkgNameIndex = cursor.getColumnIndex("pkgName");
        int appNameIndex = cursor.getColumnIndex("appName");
        int featureNameIndex = cursor.getColumnIndex("featureName");
        int riskInfoIndex = cursor.getColumnIndex("riskInfo");
        int stateIndex = cursor.getColumnIndex("state");
        int typeIndex = cursor.getColumnIndex("type");
        int handledIndex = cursor.getColumnIndex("handled");
        int handleResultIndex = cursor.getColumnIndex("handleResult");
        while (!cursor.isAfterLast())
        {
          VirusResultEntity result = new VirusResultEntity();
          result.mID = cursor.getInt(idIndex);
          result.mAppName = cursor.getString(appNameIndex);
          result.mFeatureName = cursor.getString(featureNameIndex);
          result.mPkgName = cursor.getString(pkgNameIndex);
          result.mRiskInfo = cursor.getString(riskInfoIndex);
          result.mState = cursor.getInt(stateIndex);
          result.mType = cursor.getInt(typeIndex);
          result.mHandled = cursor.getInt(handledIndex);
          result.mHandleResult = cursor.getInt(handleResultIndex);
          results.add(result);
          cursor.moveToNext();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return results;
    }
    finally
    {
      this.dbHelper.close();
      if (cursor != null)
        cursor.close();
    }
    return results;
  }

  /**
   * Builds new AnalyseEntity, FeatureKey, SoftInfo and CloudCheck objects for each entry, in cache
   * order, so editing the result does not change the cache. updateSoftInfoInCache relies on this
   * order for its index range.
   */
  @Override
  public final List<AnalyseEntity> getSoftListInCache()
  {
    List<AnalyseEntity> entities = new ArrayList<AnalyseEntity>();
    for (CacheEntry cacheEntry : this.cacheEntries)
    {
      AnalyseEntity entity = new AnalyseEntity();
      FeatureKey featureKey = new FeatureKey();
      SoftInfo softInfo = new SoftInfo();
      CloudCheck cloudCheck = new CloudCheck();
      featureKey.setUniCode(cacheEntry.pkgName);
      featureKey.setCert(cacheEntry.certMd5);
      cloudCheck.setSafeType(cacheEntry.softType);
      softInfo.setSoftDescTimestamp(cacheEntry.softDescTime);
      softInfo.setDescription(cacheEntry.softDesc);
      cloudCheck.setVirusDescTimestamp(cacheEntry.virusDescTime);
      cloudCheck.setDescritpion(cacheEntry.virusDesc);
      cloudCheck.setVirusName(cacheEntry.virusName);
      entity.featureKey = featureKey;
      entity.softInfo = softInfo;
      entity.cloudCheck = cloudCheck;
      entities.add(entity);
    }
    return entities;
  }

  /**
   * Reads the whole white_soft.wdb asset in 1 KB chunks, decrypts it with TccCryptor and decodes
   * it as a UTF-8 UniPacket whose vecAnalyseInfo list becomes AnalyseEntity objects. Returns null
   * when that key is absent or any step throws, so callers must tell null apart from an empty
   * list.
   */
  @Override
  public final List<AnalyseEntity> getWhiteSoftList()
  {
    AssetManager assets = this.context.getAssets();
    try
    {
      InputStream inputStream = assets.open("white_soft.wdb");
      BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      while (true)
      {
        int read = bufferedStream.read(buffer);
        if (read == -1)
          break;
        outputStream.write(buffer, 0, read);
      }
      bufferedStream.close();
      byte[] encrypted = outputStream.toByteArray();
      UniPacket packet = new UniPacket();
      packet.setEncodeName("UTF-8");
      packet.decode(TccCryptor.decrypt(this.context, encrypted, null));
      List infoList = (List)packet.get("vecAnalyseInfo");
      if (infoList != null)
      {
        List<AnalyseEntity> entities = new ArrayList<AnalyseEntity>();
        for (Object info : infoList)
          entities.add(AnalyseEntity.analyseInfoToAnalyseEntity((AnalyseInfo)info));
        return entities;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    return null;
  }

  /**
   * Replaces the cache with the soft_info rows. Clearing before reading makes the list equal the
   * table instead of appending to it. The return value is always 0.
   */
  @Override
  public final synchronized int initCache()
  {
    Cursor cursor = this.dbHelper.queryRaw("SELECT " + this.columnNames + " FROM soft_info");
    this.cacheEntries.clear();
    if (cursor.moveToFirst())
    {
      int pkgNameIndex = cursor.getColumnIndex("pkgName");
      int certMd5Index = cursor.getColumnIndex("certMd5");
      int softTypeIndex = cursor.getColumnIndex("softType");
      int softDescTimeIndex = cursor.getColumnIndex("softDescTime");
      int softDescIndex = cursor.getColumnIndex("softDesc");
      int virusDescTimeIndex = cursor.getColumnIndex("virusDescTime");
      int virusNameIndex = cursor.getColumnIndex("virusName");
      int virusDescIndex = cursor.getColumnIndex("virusDesc");
      while (!cursor.isAfterLast())
      {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.pkgName = cursor.getString(pkgNameIndex);
        cacheEntry.certMd5 = cursor.getString(certMd5Index);
        cacheEntry.softType = cursor.getInt(softTypeIndex);
        // Timestamps are read as int, matching how updateCache writes them.
        cacheEntry.softDescTime = cursor.getInt(softDescTimeIndex);
        cacheEntry.softDesc = cursor.getString(softDescIndex);
        cacheEntry.virusDescTime = cursor.getInt(virusDescTimeIndex);
        cacheEntry.virusName = cursor.getString(virusNameIndex);
        cacheEntry.virusDesc = cursor.getString(virusDescIndex);
        this.cacheEntries.add(cacheEntry);
        cursor.moveToNext();
      }
    }
    cursor.close();
    this.dbHelper.close();
    return 0;
  }

  /**
   * Inserts the record and then prunes old history. It returns the new row id from the insert,
   * whatever the pruning does.
   */
  @Override
  public final long insertRecord(VirusRecordEntity record)
  {
    Cursor cursor = null;
    ContentValues values = new ContentValues();
    values.put("scanDate", record.mScanDate);
    values.put("riskFound", Integer.valueOf(record.mRiskFound));
    values.put("virusCured", Integer.valueOf(record.mVirusCured));
    values.put("virusFound", Integer.valueOf(record.mVirusFound));
    values.put("waitingDealing", Integer.valueOf(record.mWaitingDealing));
    long rowId = this.dbHelper.insertRow("virus_record", "id", values);
    try
    {
      // Rows are ordered by the scanDate text, so pruning removes the oldest scans only if the
      // stored date format sorts chronologically as a string.
      cursor = this.dbHelper.queryRaw("select id from virus_record order by scanDate desc ");
      // keep only the 50 newest records and drop the results of the older ones
      if ((cursor != null) && (cursor.moveToPosition(50)))
      {
        // moveToPosition(50) lands on the 51st row and fails when there are 50 rows or fewer, so
        // then nothing is deleted. With 53 rows, the three oldest ids and their virus_result rows
        // are removed.
        int idIndex = cursor.getColumnIndex("id");
        while (!cursor.isAfterLast())
        {
          int id = cursor.getInt(idIndex);
          this.dbHelper.deleteRows("virus_record", "id = " + id, null);
          this.dbHelper.deleteRows("virus_result", "virusScanID = " + id, null);
          cursor.moveToNext();
        }
      }
      cursor.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
    }
    this.dbHelper.close();
    return rowId;
  }

  /**
   * Inserts each result under scanId, writes the new row id back into the passed object's mID, and
   * counts the rows whose id is not -1. Three results with one failed insert return 2.
   */
  @Override
  public final long insertResults(List<VirusResultEntity> results, long scanId)
  {
    long count = 0L;
    for (int i = 0; i < results.size(); i++)
    {
      VirusResultEntity result = results.get(i);
      ContentValues values = new ContentValues();
      values.put("appName", result.mAppName);
      values.put("featureName", result.mFeatureName);
      values.put("pkgName", result.mPkgName);
      values.put("riskInfo", result.mRiskInfo);
      values.put("state", Integer.valueOf(result.mState));
      values.put("type", Integer.valueOf(result.mType));
      values.put("virusScanID", Long.valueOf(scanId));
      values.put("handled", Integer.valueOf(result.mHandled));
      values.put("handleResult", Integer.valueOf(result.mHandleResult));
      result.mID = this.dbHelper.insertRow("virus_result", "id", values);
      if (result.mID != -1L)
        count += 1L;
    }
    this.dbHelper.close();
    return count;
  }

  /**
   * Deletes results before records. Returns false if either delete throws; in that case the result
   * rows may already be gone while the records remain.
   */
  @Override
  public final boolean removeAllVirusData()
  {
    try
    {
      this.dbHelper.deleteRows("virus_result", null, null);
      this.dbHelper.deleteRows("virus_record", null, null);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
    finally
    {
      this.dbHelper.close();
    }
    return true;
  }

  /**
   * Replaces the cache. It is cleared first, so a null list leaves it empty. Entities without a
   * featureKey are skipped, and a missing softInfo or cloudCheck leaves those fields at null or 0.
   */
  @Override
  public final void setSoftListInCache(List<AnalyseEntity> entities)
  {
    this.cacheEntries.clear();
    if (entities == null)
      return;
    for (AnalyseEntity entity : entities)
    {
      FeatureKey featureKey = entity.featureKey;
      SoftInfo softInfo = entity.softInfo;
      CloudCheck cloudCheck = entity.cloudCheck;
      CacheEntry cacheEntry = new CacheEntry();
      if (featureKey == null)
        continue;
      cacheEntry.pkgName = featureKey.getUniCode();
      cacheEntry.certMd5 = featureKey.getCert();
      if (softInfo != null)
      {
        cacheEntry.softDesc = softInfo.getDescription();
        cacheEntry.softDescTime = softInfo.getSoftDescTimestamp();
      }
      if (cloudCheck != null)
      {
        cacheEntry.softType = cloudCheck.getSafeType();
        cacheEntry.virusName = cloudCheck.getVirusName();
        cacheEntry.virusDesc = cloudCheck.getDescritpion();
        cacheEntry.virusDescTime = cloudCheck.getVirusDescTimestamp();
      }
      this.cacheEntries.add(cacheEntry);
    }
  }

  /**
   * Writes the cache to soft_info by deleting every row and inserting one row per entry, then
   * empties the in-memory list. getSoftListInCache therefore returns nothing until initCache or
   * setSoftListInCache runs again. Called on an empty list, it only clears the table.
   */
  @Override
  public final synchronized void updateCache()
  {
    this.dbHelper.deleteRows("soft_info", null, null);
    for (CacheEntry cacheEntry : this.cacheEntries)
    {
      ContentValues values = new ContentValues();
      values.put("pkgName", cacheEntry.pkgName);
      values.put("certMd5", cacheEntry.certMd5);
      values.put("softType", Integer.valueOf(cacheEntry.softType));
      values.put("softDesc", cacheEntry.softDesc);
      values.put("softDescTime", Integer.valueOf(cacheEntry.softDescTime));
      values.put("virusName", cacheEntry.virusName);
      values.put("virusDesc", cacheEntry.virusDesc);
      values.put("virusDescTime", Integer.valueOf(cacheEntry.virusDescTime));
      this.dbHelper.insertRow("soft_info", "id", values);
    }
    this.dbHelper.close();
    this.cacheEntries.clear();
  }

  /**
   * Rewrites only the four counters of the row whose id is record.mID, leaving scanDate unchanged,
   * and returns the count from updateRows.
   */
  @Override
  public final long updateRecord(VirusRecordEntity record)
  {
    ContentValues values = new ContentValues();
    values.put("riskFound", Integer.valueOf(record.mRiskFound));
    values.put("virusCured", Integer.valueOf(record.mVirusCured));
    values.put("virusFound", Integer.valueOf(record.mVirusFound));
    values.put("waitingDealing", Integer.valueOf(record.mWaitingDealing));
    String selection = "id = " + record.mID;
    long updated = this.dbHelper.updateRows("virus_record", values, selection, null);
    this.dbHelper.close();
    return updated;
  }

  /**
   * Rewrites every column of the row whose id is result.mID. virusScanID comes from
   * mVirusRecordID, so this call also sets which scan the finding belongs to.
   */
  @Override
  public final long updateResult(VirusResultEntity result)
  {
    ContentValues values = new ContentValues();
    values.put("appName", result.mAppName);
    values.put("featureName", result.mFeatureName);
    values.put("id", Long.valueOf(result.mID));
    values.put("pkgName", result.mPkgName);
    values.put("riskInfo", result.mRiskInfo);
    values.put("state", Integer.valueOf(result.mState));
    values.put("type", Integer.valueOf(result.mType));
    values.put("virusScanID", Long.valueOf(result.mVirusRecordID));
    values.put("handled", Integer.valueOf(result.mHandled));
    values.put("handleResult", Integer.valueOf(result.mHandleResult));
    String selection = "id = " + result.mID;
    long updated = this.dbHelper.updateRows("virus_result", values, selection, null);
    this.dbHelper.close();
    return updated;
  }

  /**
   * Asks MarketManager for fresh verdicts on the cached feature keys, each with request type 2.
   * The reply reaches setSoftListInCache through SoftListCallback, and nothing is persisted until
   * updateCache runs.
   */
  @Override
  public final void updateSoftInfoInCache()
  {
    SettingsPrefs settings = ManagerFactory.getSettings();
    long lastUpdate = settings.getLastUpdateSoftCacheTime();
    long now = System.currentTimeMillis();
    // refresh at most once a week
    if (now - lastUpdate > 604800000L)
    {
      List<AnalyseEntity> softList = getSoftListInCache();
      ArrayList<SoftFeature> features = new ArrayList<SoftFeature>();
      // Above 100 entries, only indices 25 to 74 are sent. With 120 cached, 50 keys go out and the
      // first 25 and the last 45 do not.
      if (softList.size() > 100)
      {
        for (int i = 25; i < 75; i++)
        {
          AnalyseEntity entity = softList.get(i);
          SoftFeature feature = new SoftFeature();
          feature.setFeatureKey(entity.featureKey);
          feature.setRequestType(2);
          features.add(feature);
        }
      }
      else
      {
        for (AnalyseEntity entity : softList)
        {
          SoftFeature feature = new SoftFeature();
          feature.setFeatureKey(entity.featureKey);
          feature.setRequestType(2);
          features.add(feature);
        }
      }
      RequestInfo requestInfo = new RequestInfo();
      requestInfo.type = 0;
      ManagerCreator.getInstance().getManager(MarketManager.class).fetchAnalyseInfo(requestInfo, features, new SoftListCallback(this));
      // The time is stored when the request is issued, not when a reply arrives, so a fetch that
      // never answers still defers the next one by seven days.
      settings.setLastUpdateSoftCacheTime(now);
    }
  }

  /**
   * One cached cloud verdict, keyed by package name and certificate MD5; one soft_info row.
   */
  static final class CacheEntry
  {
    String certMd5;
    String pkgName;
    String softDesc;
    /**
     * Both timestamps are held as int here and in soft_info.
     */
    int softDescTime;
    int softType;
    String virusDesc;
    int virusDescTime;
    String virusName;
  }
}
