/*
 * Callbacks for cache statistics: a start call with the total, progress calls with one app each,
 * and a finish call with the app list.
 */
package com.tencent.tmsecure.service;

import com.tencent.tmsecure.entity.AppEntity;

import java.util.List;

public interface IScanCacheListener
{
  public abstract void onCacheStatsFinished(List<AppEntity> apps);

  public abstract void onCacheStatsProceed(AppEntity paramAppEntity);

  public abstract void onCacheStatsStarted(int total);
}
