/*
 * Plain mutable holder for one download's fields, with no logic; callers read and write the public
 * fields directly.
 */
package unnamed;

/**
 * 下载记录, one row of tb_download_info_v2. state: 0 downloading, 1 paused, 2 failed, 3 done.
 */
public final class DownloadRecord
{
  public int id;
  public String pkgName;
  public String appName;
  public String certMd5;
  public int versionCode;
  public long fileSize;
  public int state;
  public String url;
  public String logoUrl;
  public String tag;
}
