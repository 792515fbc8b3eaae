package com.tencent.tmsecure.entity;

import android.graphics.drawable.Drawable;

import java.util.Map;

/**
 * An installed app or an APK file. Two entities are equal when their package names are equal.
 */
public class AppEntity extends BaseEntity
{
  private Drawable appIcon;
  private String appName;
  private String appPath;
  private long cacheSize;
  private String certMD5;
  private String company;
  private boolean isApk;
  private boolean isSysApp;
  /**
   * Permission group label to the labels of the permissions the app asks for in that group.
   */
  private Map<String, String> permissions;
  private String[] permissionsName;
  private String pkgName;
  private long ramSize;
  private long size;
  private String version;
  private int versionCode;

  public boolean equals(Object paramObject)
  {
    return (paramObject instanceof AppEntity) && (this.pkgName != null) && (this.pkgName.equals(((AppEntity)paramObject).pkgName));
  }

  public int hashCode()
  {
    return this.pkgName == null ? 0 : this.pkgName.hashCode();
  }

  public Drawable getAppIcon()
  {
    return this.appIcon;
  }

  public String getAppName()
  {
    return this.appName;
  }

  public String getAppPath()
  {
    return this.appPath;
  }

  public long getCacheSize()
  {
    return this.cacheSize;
  }

  public String getCertMD5()
  {
    return this.certMD5;
  }

  public String getCompany()
  {
    return this.company;
  }

  public Map<String, String> getPermissions()
  {
    return this.permissions;
  }

  public String[] getPermissionsName()
  {
    return this.permissionsName;
  }

  public String getPkgName()
  {
    return this.pkgName;
  }

  public long getRamSize()
  {
    return this.ramSize;
  }

  public long getSize()
  {
    return this.size;
  }

  public String getVersion()
  {
    return this.version;
  }

  public int getVersionCode()
  {
    return this.versionCode;
  }

  public boolean isApk()
  {
    return this.isApk;
  }

  public boolean isSysApp()
  {
    return this.isSysApp;
  }

  public void setApk(boolean paramBoolean)
  {
    this.isApk = paramBoolean;
  }

  public void setAppIcon(Drawable paramDrawable)
  {
    this.appIcon = paramDrawable;
  }

  public void setAppName(String paramString)
  {
    this.appName = paramString;
  }

  public void setAppPath(String paramString)
  {
    this.appPath = paramString;
  }

  public void setCacheSize(long paramLong)
  {
    this.cacheSize = paramLong;
  }

  public void setCertMD5(String paramString)
  {
    this.certMD5 = paramString;
  }

  public void setCompany(String paramString)
  {
    this.company = paramString;
  }

  public void setPermissions(Map<String, String> paramMap)
  {
    this.permissions = paramMap;
  }

  public void setPermissionsName(String[] paramArrayOfString)
  {
    this.permissionsName = paramArrayOfString;
  }

  public void setPkgName(String paramString)
  {
    this.pkgName = paramString;
  }

  public void setRamSize(long paramLong)
  {
    this.ramSize = paramLong;
  }

  public void setSize(long paramLong)
  {
    this.size = paramLong;
  }

  public void setSysApp(boolean paramBoolean)
  {
    this.isSysApp = paramBoolean;
  }

  public void setVersion(String paramString)
  {
    this.version = paramString;
  }

  public void setVersionCode(int paramInt)
  {
    this.versionCode = paramInt;
  }
}
