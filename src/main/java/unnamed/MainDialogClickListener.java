/*
 * Handles a choice dialog in MainActivity: item 0 starts the info-base update, and any other index
 * starts the app update through a new UpdateDialog. The dialog is dismissed in both cases.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.ui.activity.MainActivity;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public MainDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            new InfoBaseUpdater(this.activity).onUpdateDone();
        } else {
            // Building the UpdateDialog can show its mandatory-update prompt before this call
            // starts the check.
            new UpdateDialog(this.activity).onUpdateDone();
        }
        dialog.dismiss();
    }
}
