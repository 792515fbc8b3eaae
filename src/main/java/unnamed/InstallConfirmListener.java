/*
 * Positive handler of the install-confirmation dialog built by InstallClickListener. It installs
 * the apk at the app info's path with the host context, the same call the listener makes when no
 * confirmation is needed.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

import java.io.File;

final class InstallConfirmListener
    implements DialogInterface.OnClickListener
{

    InstallConfirmListener(InstallClickListener listener)
    {
        owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        SoftwareDetailView.getSoftwareManager(owner.view).installApp(new File(SoftwareDetailView.getAppInfo(owner.view).getAppPath()), SoftwareDetailView.getHostContext(owner.view));
    }

    private InstallClickListener owner;
}
