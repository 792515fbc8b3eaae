/*
 * Declares a data-access contract for virus scan data: scan records, results grouped under a long
 * record id, and cached lists of analysed software, including a white list.
 */
package com.tencent.tmsecure.dao;

import com.tencent.tmsecure.entity.AnalyseEntity;
import com.tencent.tmsecure.entity.VirusRecordEntity;
import com.tencent.tmsecure.entity.VirusResultEntity;

import java.util.ArrayList;
import java.util.List;

public abstract interface IVirusInfoDao
{
  public abstract void addInfoToCache(ArrayList<AnalyseEntity> entities);

  public abstract List<VirusRecordEntity> getAllRecord();

  /**
   * Returns void, so any cached data can reach the caller only through the passed list or other
   * shared state.
   */
  public abstract void getCacheInfo(List<AnalyseEntity> entities);

  public abstract List<VirusResultEntity> getResults(long recordId);

  public abstract List<AnalyseEntity> getSoftListInCache();

  public abstract List<AnalyseEntity> getWhiteSoftList();

  public abstract int initCache();

  public abstract long insertRecord(VirusRecordEntity record);

  /**
   * The recordId ties these results to one record, the same key getResults takes.
   */
  public abstract long insertResults(List<VirusResultEntity> results, long recordId);

  public abstract boolean removeAllVirusData();

  public abstract void setSoftListInCache(List<AnalyseEntity> softList);

  public abstract void updateCache();

  public abstract long updateRecord(VirusRecordEntity record);

  public abstract long updateResult(VirusResultEntity result);

  public abstract void updateSoftInfoInCache();
}
