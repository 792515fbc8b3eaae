/*
 * Plain holder of two int counters and a long time value, with no logic of its own.
 */
package unnamed;

public final class ScanCounter
{
  public int hitCount;
  public long lastTime;
  public int missCount;
}
