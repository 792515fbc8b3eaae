package com.tencent.tmsecure.entity;

import BELNONOR.AnalyseInfo;
import BELNONOR.CloudCheck;
import BELNONOR.FeatureKey;
import BELNONOR.SoftInfo;

/**
 * The cloud verdict and market info of one app, keyed by its feature key.
 */
public class AnalyseEntity extends BaseEntity
{
  public CloudCheck cloudCheck;
  public FeatureKey featureKey;
  public SoftInfo softInfo;

  public static AnalyseEntity analyseInfoToAnalyseEntity(AnalyseInfo info)
  {
    AnalyseEntity entity = new AnalyseEntity();
    entity.featureKey = info.getFeatureKey();
    entity.softInfo = info.getSoftInfo();
    entity.cloudCheck = info.getCloudCheck();
    return entity;
  }
}
