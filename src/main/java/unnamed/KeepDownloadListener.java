/*
 * Does nothing on click and keeps no reference to the listener it is built with; the AlertDialog
 * dismisses itself.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Negative button with no action, so the download is left as it is.
 */
final class KeepDownloadListener
    implements DialogInterface.OnClickListener
{

    KeepDownloadListener(CancelDownloadClickListener listener)
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
