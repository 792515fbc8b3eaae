/*
 * Keeps app settings in the private SharedPreferences file "SettingInfo" behind a lazily created
 * single instance. One editor is made in the constructor and shared by all setters, each of which
 * writes its key and commits at once. Getters return fixed defaults for keys never written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqpadsecure.service.QQPadApplication;

import java.util.Date;

public class SettingsPrefs
{
  private static SettingsPrefs instance = null;
  private Context context = null;
  private SharedPreferences.Editor prefeditor;
  private SharedPreferences prefs = null;

  private SettingsPrefs(Context paramContext)
  {
    String[] typeMapCN = { "ModInvalid", "ModStop", "ModClose" };
    this.context = paramContext;
    this.prefs = this.context.getSharedPreferences("SettingInfo", Context.MODE_PRIVATE);
    this.prefeditor = this.prefs.edit();
  }

  /**
   * Creates the instance from the application context on the first call, checking again inside the
   * lock so that threads racing on that first call build only one.
   */
  protected static SettingsPrefs getInstance()
  {
    if (instance == null)
    {
      synchronized (SettingsPrefs.class)
      {
        if (instance == null)
          instance = new SettingsPrefs(QQPadApplication.getAppContext());
      }
    }
    return instance;
  }

  public final void setReportUsageInfoTime(long time)
  {
    // commit writes synchronously, and its boolean result is discarded.
    this.prefeditor.putLong("report_usage_info_time", time).commit();
  }

  public final void setIgnoreAppList(String appList)
  {
    this.prefeditor.putString("igore_app_list", appList).commit();
  }

  public final void setRegisteredInServer(boolean registered)
  {
    this.prefeditor.putBoolean("registered_in_server", true).commit();
  }

  /**
   * Returns 0 until recordUpdateTime has run once.
   */
  public final long getLastUpdateTime()
  {
    return this.prefs.getLong("lastUpdateTime", 0L);
  }

  public final void setLastUpdateSoftCacheTime(long time)
  {
    this.prefeditor.putLong("last_update_soft_cache_time", time).commit();
  }

  public final void setFirstRunOneKeyCheck(boolean firstRun)
  {
    this.prefeditor.putBoolean("first_run_one_key_check", false).commit();
  }

  public final void recordUpdateTime()
  {
    // Stores the current time in epoch milliseconds under the key that getLastUpdateTime reads.
    this.prefeditor.putLong("lastUpdateTime", new Date().getTime()).commit();
  }

  public final boolean isServiceIconShown()
  {
    return this.prefs.getBoolean("service_icon_show", true);
  }

  public final boolean isMustUpdateVersion()
  {
    return this.prefs.getBoolean("must_update_version", false);
  }

  public final boolean isRegisteredInServer()
  {
    return this.prefs.getBoolean("registered_in_server", false);
  }

  public final String getIgnoreAppList()
  {
    String appList = this.prefs.getString("igore_app_list", null);
    // When no list has been saved, a fixed semicolon-separated list of package names is returned;
    // it is not written back.
    if (appList == null)
      appList = "com.tencent.qqpimsecure;android;com.tencent.qq;com.android.phone;com.android.wallpaper;com.sec.android.app.twlauncher";
    return appList;
  }

  public final boolean isNecessaryInstalledDialogEnabled()
  {
    return this.prefs.getBoolean("necessary_installed_dialog", true);
  }

  public final long getReportUsageInfoTime()
  {
    return this.prefs.getLong("report_usage_info_time", 0L);
  }

  public final boolean isFirstRunOneKeyCheck()
  {
    return this.prefs.getBoolean("first_run_one_key_check", true);
  }

  public final long getLastUpdateSoftCacheTime()
  {
    return this.prefs.getLong("last_update_soft_cache_time", 0L);
  }
}
