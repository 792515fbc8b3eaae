/*
 * Reads build settings from the bundled asset config.properties, which is decrypted with
 * TccCryptor and parsed as Java Properties, and serves them through the IApkConfigDao getters. An
 * IOException while reading leaves every field at the same fallback values the constructor starts
 * with. dirMap pairs lowercased absolute external-storage directories with display labels, plus
 * the download root. FeatureSelector compares platformHashCode against the PlatformHashes
 * constants. getInstance builds the single instance lazily from the application context.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.service.QQPadApplication;
import com.tencent.tccdb.TccCryptor;
import com.tencent.tmsecure.dao.IApkConfigDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

public final class DeviceConfig
  implements IApkConfigDao
{
  private static DeviceConfig instance = null;
  private String build;
  private String channel;
  private Hashtable<String, String> dirMap;
  private String locale;
  private String platform;
  private int ruleStoreTime;
  private String softVersion;

  private DeviceConfig(Context paramContext)
  {
    // Fallbacks are set first, so the fields hold known values even when the asset cannot be
    // opened.
    InputStream localInputStream = null;
    this.softVersion = "0.0";
    this.build = "000";
    this.locale = "xxxxxxxxxxxxxxxx";
    this.channel = "00000";
    this.platform = "default";
    this.ruleStoreTime = 0;
    this.dirMap = new Hashtable<>();
    AssetManager localAssetManager = paramContext.getAssets();
    try
    {
      localInputStream = localAssetManager.open("config.properties");
      byte[] buffer = new byte[1024];
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      int count;
      // read returns -1 at end of stream, which ends the copy. The output stream grows as needed,
      // so the file size is not limited by the 1024-byte buffer.
      while ((count = localInputStream.read(buffer)) > 0)
        localByteArrayOutputStream.write(buffer, 0, count);
      localByteArrayOutputStream.close();
      byte[] encrypted = localByteArrayOutputStream.toByteArray();
      // The bundled config file is encrypted
      byte[] decrypted = TccCryptor.decrypt(paramContext, encrypted, null);
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(decrypted);
      Properties localProperties = new Properties();
      localProperties.load(localByteArrayInputStream);
      this.softVersion = localProperties.getProperty("version");
      this.build = localProperties.getProperty("build");
      this.locale = localProperties.getProperty("lc");
      this.channel = localProperties.getProperty("channel");
      this.platform = localProperties.getProperty("oms");
      this.ruleStoreTime = Integer.parseInt(localProperties.getProperty("rule_store_time"));
      // Properties.load reads bytes as ISO-8859-1. Re-encoding the value with that charset
      // restores the raw bytes, and decoding them as UTF-8 recovers non-Latin labels.
      String dirMapText = new String(localProperties.getProperty("dirmap").getBytes("ISO-8859-1"), "UTF8");
      // Example: "Download|Files,DCIM|Photos" yields two entries, each keyed by the storage root
      // plus the directory, lowercased.
      String[] entries = dirMapText.trim().split(",");
      String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
      // Each entry is "relativeDir|label"
      for (String entry : entries)
      {
        int bar = entry.indexOf('|');
        // An entry without '|' gives bar = -1, and substring(0, -1) throws
        // StringIndexOutOfBoundsException, which the IOException handler does not catch.
        String dir = storageRoot + entry.substring(0, bar);
        String label = entry.substring(bar + 1, entry.length());
        this.dirMap.put(dir.toLowerCase(), label);
      }
      this.dirMap.put(DownloadService.downloadRoot.toLowerCase(), "软件管理安装包");
    }
    catch (IOException e)
    {
      // Also discards any dirMap entries added before the failure.
      this.platform = "default";
      this.softVersion = "0.0";
      this.build = "000";
      this.locale = "xxxxxxxxxxxxxxxx";
      this.channel = "00000";
      this.ruleStoreTime = 0;
      this.dirMap = new Hashtable<>();
    }
    finally
    {
      if (localInputStream != null)
      {
        try
        {
          localInputStream.close();
        }
        catch (IOException ignored)
        {
        }
      }
    }
  }

  /**
   * Not synchronized; the first caller creates the instance.
   */
  public static DeviceConfig getInstance()
  {
    if (instance == null)
      instance = new DeviceConfig(QQPadApplication.getAppContext());
    return instance;
  }

  public final int platformHashCode()
  {
    return this.platform.hashCode();
  }

  public final int getRuleStoreTime()
  {
    return this.ruleStoreTime;
  }

  @Override
  public final String getBuild()
  {
    return this.build;
  }

  @Override
  public final String getChannel()
  {
    return this.channel;
  }

  @Override
  public final String getLc()
  {
    return this.locale;
  }

  @Override
  public final String getPlatform()
  {
    return this.platform;
  }

  @Override
  public final String getSoftVersion()
  {
    return this.softVersion;
  }

  @Override
  public final String toString()
  {
    return "oms:" + this.platform + "channel:" + this.channel + "\nlc:" + this.locale + "\nbuild:" + this.build + "\nversion:" + this.softVersion;
  }

  /**
   * The static block computes several vendor-name hashes without keeping them. Only defaultHash
   * and marketHash are stored for comparison.
   */
  public static final class PlatformHashes
  {
    public static final int defaultHash = "default".hashCode();
    public static final int marketHash;

    static
    {
      "htc".hashCode();
      "samsung".hashCode();
      "lephone".hashCode();
      "jinli".hashCode();
      "huawei".hashCode();
      "ZTE".hashCode();
      "MeiZu".hashCode();
      marketHash = "market".hashCode();
    }
  }
}
