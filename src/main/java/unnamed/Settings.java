/*
 * An eagerly created singleton that keeps no state of its own. Both methods forward to the
 * settings objects ManagerFactory returns on each call, so changes made there show at once.
 */
package unnamed;

/**
 * 设置入口: the notification switch is read from SettingsPrefs, and the virus library check time
 * is stored where CleanManager.checkDataClearDays reads it.
 */
public final class Settings
{
  private static final Settings instance = new Settings();

  public static Settings getSettings()
  {
    return instance;
  }

  public final boolean isNotificationEnabled()
  {
    return ManagerFactory.getSettings().isServiceIconShown();
  }

  public final void setLastCheckTime(long time)
  {
    ManagerFactory.getDataClearSettings().setLastUpdateTime(time);
  }
}
