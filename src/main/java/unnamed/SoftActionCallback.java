/*
 * Callbacks that the report dialog's click handlers invoke for a SoftItem.
 */
package unnamed;

public abstract interface SoftActionCallback {
    abstract public void onAction(SoftItem softItem);
    abstract public void onAction(SoftItem softItem, boolean flag);
    abstract public void onRemove(SoftItem softItem);
}
