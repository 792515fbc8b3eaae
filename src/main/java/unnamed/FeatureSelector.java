/*
 * Chooses a feature object once from the configured platform: "default" gives an enabled
 * BaseFeature, and "market" gives a disabled MarketFeature.
 */
package unnamed;

public final class FeatureSelector
{
  private static BaseFeature feature;

  public static BaseFeature getFeature()
  {
    if (feature == null)
    {
      // Any other platform leaves feature null, so getFeature returns null and repeats the check
      // on the next call.
      int i = DeviceConfig.getInstance().platformHashCode();
      if (i == DeviceConfig.PlatformHashes.defaultHash)
        feature = new BaseFeature();
      else if (i == DeviceConfig.PlatformHashes.marketHash)
        feature = new MarketFeature();
    }
    return feature;
  }

  static final class MarketFeature extends FeatureSelector.BaseFeature
  {
    MarketFeature()
    {
    }

    @Override
    public final boolean isEnabled()
    {
      return false;
    }
  }

  public static class BaseFeature
  {
    BaseFeature()
    {
    }

    public boolean isEnabled()
    {
      return true;
    }
  }
}
