/*
 * Calls the listener's onPackageReinstall with the package name on its own thread; nothing here
 * catches what the listener throws, so that goes to the thread's uncaught-exception handling.
 */
package unnamed;

import com.tencent.tmsecure.service.AbsPackageChangedListener;

public final class PackageReinstallNotifier extends Thread
{
    private final String packageName;
    private AbsPackageChangedListener listener;

    public PackageReinstallNotifier(AbsPackageChangedListener listener, String packageName)
    {
        this.listener = listener;
        this.packageName = packageName;
    }

    public final void run()
    {
        listener.onPackageReinstall(packageName);
    }
}
