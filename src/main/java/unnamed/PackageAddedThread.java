/*
 * Thread that, once started, reports one added package name to an AbsPackageChangedListener. It
 * calls onPackageAdded on the new thread, not on the caller's.
 */
package unnamed;

import com.tencent.tmsecure.service.AbsPackageChangedListener;

public final class PackageAddedThread extends Thread {

    private AbsPackageChangedListener listener;
    private final String packageName;

    public PackageAddedThread(AbsPackageChangedListener changedListener, String addedPackage) {
        this.listener = changedListener;
        this.packageName = addedPackage;
    }

    public final void run() {
        this.listener.onPackageAdded(this.packageName);
    }
}
