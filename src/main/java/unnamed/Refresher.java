/*
 * Callback with one no-argument refresh method for implementers to act on.
 */
package unnamed;

public interface Refresher
{
    public abstract void refresh();
}
