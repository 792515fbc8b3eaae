/*
 * Holds the DeviceType enum of four device kinds, and prepare() has an empty body.
 */
package unnamed;

public final class DeviceModel {

  static {
    DeviceType defaultType = DeviceType.UNKNOWN;
  }

  public static enum DeviceType {
    OPHONE,
    GENERAL,
    HUAWEI_U8500,
    UNKNOWN;
  }

  public DeviceModel() {
  }

  public static void prepare() {
  }
}
