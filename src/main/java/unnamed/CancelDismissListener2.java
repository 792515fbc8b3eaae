package unnamed;

import android.content.DialogInterface;

/**
 * Negative button with no action, so the download is left as it is.
 */
final class CancelDismissListener2
    implements DialogInterface.OnClickListener
{

    CancelDismissListener2(CancelDownloadClickListener listener)
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
