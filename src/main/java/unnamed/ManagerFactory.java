package unnamed;

import com.tencent.qqpadsecure.service.QQPadApplication;

/**
 * Settings is a shared instance. Each other call builds a new object, and building a
 * DownloadInfoDao runs its cleanup again.
 */
public abstract class ManagerFactory
{
  public static SettingsPrefs getSettings()
  {
    return SettingsPrefs.getInstance();
  }

  public static synchronized DownloadInfoDao getDownloadInfoDao()
  {
    return new DownloadInfoDao();
  }

  public static synchronized CheckTimeStore getNetworkLogDao()
  {
    return new CheckTimeStore(QQPadApplication.getAppContext());
  }

  public static synchronized DataClearSettings getSoftInfoDao()
  {
    return new DataClearSettings(QQPadApplication.getAppContext());
  }
}
