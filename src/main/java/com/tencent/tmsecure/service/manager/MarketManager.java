package com.tencent.tmsecure.service.manager;

import BELNONOR.AnalyseInfo;
import BELNONOR.MySoftSimpleInfo;
import BELNONOR.SoftFeature;
import BELNONOR.SoftKey;
import BELNONOR.SoftSimpleInfo;

import android.content.Context;

import com.tencent.tmsecure.entity.RequestInfo;
import com.tencent.tmsecure.entity.ResponseInfo;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.IMarketManagerListener;

import java.util.List;

import unnamed.ManagerComponent;
import unnamed.MarketClient;

/**
 * Forwards market requests to the MarketClient set in onCreate. Each call blocks until the
 * server answers, then calls the listener on the caller's thread.
 */
public final class MarketManager extends BaseManager
{
  private MarketClient marketManager;

  MarketManager()
  {
  }

  /**
   * Only fetchSoftwareList sends its RequestInfo; the other requests carry no command string.
   */
  public final void evaluateSoftware(SoftKey softKey, int score, IMarketManagerListener<ResponseInfo, Void> listener)
  {
    this.marketManager.submitComment(softKey, score, listener);
  }

  public final void fetchAnalyseInfo(RequestInfo requestInfo, List<SoftFeature> features, IMarketManagerListener<ResponseInfo, AnalyseInfo> listener)
  {
    this.marketManager.analyseSoftFeatures(features, listener);
  }

  public final void fetchMySoftwareListInfo(RequestInfo requestInfo, List<SoftKey> softKeys, IMarketManagerListener<ResponseInfo, MySoftSimpleInfo> listener)
  {
    this.marketManager.requestMySoftSimpleInfos(softKeys, listener);
  }

  public final void fetchSoftwareList(RequestInfo requestInfo, IMarketManagerListener<ResponseInfo, SoftSimpleInfo> listener)
  {
    this.marketManager.requestSoftSimpleInfos(requestInfo, listener);
  }

  final void onCreate(IManagerFactor factor, Context context, ManagerComponent component)
  {
    super.onCreate(factor, context, component);
    // The cast relies on ManagerCreator mapping this class to MarketClient.
    this.marketManager = ((MarketClient)component);
  }
}
