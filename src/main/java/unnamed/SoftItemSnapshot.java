package unnamed;

public final class SoftItemSnapshot
{
  public SoftItem app;
  public String appName;
  public String certMd5;
  public String description;
  public long installTime;
  public long lastUpdate;
  public String path;
  public String pkgName;
  public float progress;
  public long recordId;
  public float rating;
  public int riskType;
  public int scanState;
  public int versionCode;
  public float weight;

  /**
   * Takes description, path, certificate, package name, app name and version from item and keeps a
   * reference to it. The remaining numeric fields start at -1 or 0.
   */
  public SoftItemSnapshot(SoftItem item)
  {
    this.riskType = -1;
    this.lastUpdate = -1L;
    this.installTime = -1L;
    this.scanState = -1;
    this.rating = 0.0F;
    this.versionCode = -1;
    this.weight = 0.0F;
    this.recordId = -1L;
    this.description = item.getDescription();
    this.path = item.getPath();
    this.certMd5 = item.getCertMD5();
    this.pkgName = item.getPkgName();
    this.appName = item.getAppName();
    this.versionCode = item.getVersionCode();
    this.app = item;
  }
}
