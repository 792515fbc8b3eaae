/*
 * Dialog click handler that starts a new thread running CancelTaskRunnable, so the download task
 * is deleted off the UI thread.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelConfirmListener
    implements DialogInterface.OnClickListener
{

    CancelConfirmListener(CancelDownloadClickListener listener)
    {
        owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        new Thread(new CancelTaskRunnable(this)).start();
    }

    final CancelDownloadClickListener owner;
}
