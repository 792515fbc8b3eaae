/*
 * Thread that, once started, passes a single removed package name to the listener's
 * onPackageRemoved. The callback therefore runs on this new thread, not on the one that created
 * it.
 */
package unnamed;

import com.tencent.tmsecure.service.AbsPackageChangedListener;

public final class PackageRemovedThread extends Thread {

    private AbsPackageChangedListener listener;
    private final String packageName;

    public PackageRemovedThread(AbsPackageChangedListener changedListener,
                                String removedPackage) {
        super();
        this.listener = changedListener;
        this.packageName = removedPackage;
    }

    public final void run() {
        this.listener.onPackageRemoved(this.packageName);
    }
}
