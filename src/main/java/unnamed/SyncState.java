package unnamed;

/**
 * Holds two distinct monitor objects, created for each instance, and two counters.
 */
public final class SyncState
{
  public int lockCountA;
  public int lockCountB;
  public Object readLock;
  public Object writeLock;

  public SyncState()
  {
    this.readLock = new Object();
    this.writeLock = new Object();
  }
}
