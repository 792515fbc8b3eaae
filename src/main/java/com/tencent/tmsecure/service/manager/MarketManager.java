/*
 * Thin facade over MarketClient: each public method hands its arguments straight through and adds
 * no state, threading or error handling. The component comes in through onCreate, which must run
 * before any request, and the package-private constructor means instances are built only inside
 * this package. Being void, the request methods return results only through the listener.
 */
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
  /**
   * Null until onCreate runs; every request method dereferences it, so a request made earlier
   * throws NullPointerException.
   */
  private MarketClient marketManager;

  MarketManager()
  {
  }

  /**
   * Only fetchSoftwareList sends its RequestInfo; the other requests carry no command string.
   */
  public final void evaluateSoftware(SoftKey paramSoftKey, int score, IMarketManagerListener<ResponseInfo, Void> paramIMarketManagerListener)
  {
    // The score goes through unchanged, with no range check here.
    this.marketManager.submitComment(paramSoftKey, score, paramIMarketManagerListener);
  }

  public final void fetchAnalyseInfo(RequestInfo paramRequestInfo, List<SoftFeature> features, IMarketManagerListener<ResponseInfo, AnalyseInfo> paramIMarketManagerListener)
  {
    this.marketManager.analyseSoftFeatures(features, paramIMarketManagerListener);
  }

  public final void fetchMySoftwareListInfo(RequestInfo paramRequestInfo, List<SoftKey> softKeys, IMarketManagerListener<ResponseInfo, MySoftSimpleInfo> paramIMarketManagerListener)
  {
    this.marketManager.requestMySoftSimpleInfos(softKeys, paramIMarketManagerListener);
  }

  public final void fetchSoftwareList(RequestInfo paramRequestInfo, IMarketManagerListener<ResponseInfo, SoftSimpleInfo> paramIMarketManagerListener)
  {
    this.marketManager.requestSoftSimpleInfos(paramRequestInfo, paramIMarketManagerListener);
  }

  /**
   * Runs the base setup first and then keeps the component; a component of another type makes the
   * cast throw ClassCastException.
   */
  final void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
    // The cast relies on ManagerCreator mapping this class to MarketClient.
    this.marketManager = ((MarketClient)paramManagerComponent);
  }
}
