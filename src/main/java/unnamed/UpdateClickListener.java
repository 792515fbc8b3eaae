/*
 * When the mandatory-update prompt's positive button is pressed, it calls
 * UpdateDialog.onUpdateDone to start the update check.
 */
package unnamed;

import android.content.DialogInterface;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    private UpdateDialog owner;

    UpdateClickListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.onUpdateDone();
    }
}
