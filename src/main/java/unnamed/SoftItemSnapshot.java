/*
 * Captures a SoftItem's identifying fields at construction, alongside numeric fields for speed,
 * completion, remaining time and the last polled bytes and time.
 */
package unnamed;

public final class SoftItemSnapshot
{
  public SoftItem app;
  public String appName;
  public String certMd5;
  public String description;
  public long lastPollBytes;
  public long fileSize;
  public String path;
  public String pkgName;
  public float remainingTime;
  public long lastPollTime;
  public float speed;
  public int pid;
  public int state;
  public int versionCode;
  public float completion;

  /**
   * The copied strings and versionCode do not follow later changes to the item, though app still
   * references it. The numeric fields start at -1 or 0.
   */
  public SoftItemSnapshot(SoftItem item)
  {
    this.pid = -1;
    this.fileSize = -1L;
    this.lastPollBytes = -1L;
    this.state = -1;
    this.speed = 0.0F;
    this.versionCode = -1;
    this.completion = 0.0F;
    this.lastPollTime = -1L;
    this.description = item.getDescription();
    this.path = item.getPath();
    this.certMd5 = item.getCertMD5();
    this.pkgName = item.getPkgName();
    this.appName = item.getAppName();
    this.versionCode = item.getVersionCode();
    this.app = item;
  }
}
