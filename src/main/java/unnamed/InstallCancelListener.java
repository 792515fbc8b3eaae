/*
 * Cancel handler of the install-confirmation dialog. It does nothing, so no install starts.
 */
package unnamed;

import android.content.DialogInterface;

final class InstallCancelListener
    implements DialogInterface.OnClickListener
{

    InstallCancelListener(InstallClickListener listener)
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
