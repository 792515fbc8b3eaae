/*
 * Package-data removal callback over Binder. It keeps nothing from the given view and does nothing
 * when removal completes, whatever the outcome.
 */
package unnamed;

import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;

import com.tencent.qqpadsecure.view.PadCheckView;

public final class PackageDataClearObserver extends IPackageDataObserver.Stub
{

    public PackageDataClearObserver(PadCheckView view)
    {
    }

    @Override
    public final void onRemoveCompleted(String packageName, boolean isSucceeded) throws RemoteException {
    }
}
