/*
 * Data holder for one app or APK, filled by setters and read by getters with no checks of its own;
 * the Map and array setters keep the references they are given. Identity rests only on pkgName, so
 * equals and hashCode ignore version, path and every other field.
 */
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
  /**
   * Held apart from permissions; no code here keeps the two in step.
   */
  private String[] permissionsName;
  private String pkgName;
  private long ramSize;
  private long size;
  private String version;
  private int versionCode;

  /**
   * Any subclass counts. An entity with a null pkgName equals nothing, and two entities for one
   * package at versions 3 and 5 are equal, so a HashSet keeps only the first one added.
   */
  public boolean equals(Object other)
  {
    return (other instanceof AppEntity) && (this.pkgName != null) && (this.pkgName.equals(((AppEntity)other).pkgName));
  }

  /**
   * Agrees with equals: equal package names give equal hashes, and a null name hashes to 0.
   */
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

  public void setApk(boolean isApk)
  {
    this.isApk = isApk;
  }

  public void setAppIcon(Drawable paramDrawable)
  {
    this.appIcon = paramDrawable;
  }

  public void setAppName(String appName)
  {
    this.appName = appName;
  }

  public void setAppPath(String appPath)
  {
    this.appPath = appPath;
  }

  public void setCacheSize(long cacheSize)
  {
    this.cacheSize = cacheSize;
  }

  public void setCertMD5(String certMD5)
  {
    this.certMD5 = certMD5;
  }

  public void setCompany(String company)
  {
    this.company = company;
  }

  public void setPermissions(Map<String, String> permissions)
  {
    this.permissions = permissions;
  }

  public void setPermissionsName(String[] paramArrayOfString)
  {
    this.permissionsName = paramArrayOfString;
  }

  /**
   * Changing the package name changes equals and hashCode, so don't call it while the entity is in
   * a hash-based set or is a map key.
   */
  public void setPkgName(String pkgName)
  {
    this.pkgName = pkgName;
  }

  public void setRamSize(long ramSize)
  {
    this.ramSize = ramSize;
  }

  public void setSize(long size)
  {
    this.size = size;
  }

  public void setSysApp(boolean isSysApp)
  {
    this.isSysApp = isSysApp;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  public void setVersionCode(int versionCode)
  {
    this.versionCode = versionCode;
  }
}
