/*
 * Offers five getters and no setters for the identity strings a host reports for itself.
 */
package com.tencent.tmsecure.dao;

/**
 * The build's own configuration: build number, channel, licence code, platform and version.
 */
public abstract interface IApkConfigDao
{
  public abstract String getBuild();

  public abstract String getChannel();

  public abstract String getLc();

  public abstract String getPlatform();

  public abstract String getSoftVersion();
}
