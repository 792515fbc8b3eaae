/*
 * Copies an AnalyseInfo reply into an entity with three public fields.
 */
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

  /**
   * Takes the feature key, soft info and cloud check from the AnalyseInfo getters; nothing else in
   * the reply is carried over, and a null argument throws.
   */
  public static AnalyseEntity analyseInfoToAnalyseEntity(AnalyseInfo paramAnalyseInfo)
  {
    AnalyseEntity localAnalyseEntity = new AnalyseEntity();
    localAnalyseEntity.featureKey = paramAnalyseInfo.getFeatureKey();
    localAnalyseEntity.softInfo = paramAnalyseInfo.getSoftInfo();
    localAnalyseEntity.cloudCheck = paramAnalyseInfo.getCloudCheck();
    return localAnalyseEntity;
  }
}
