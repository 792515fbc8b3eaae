/*
 * Dialog button handler that passes the stored item and the confirm flag fixed at construction to
 * the dialog's callback. With no callback set, the click does nothing, and this handler never
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private AppReportDialog dialog;
    private SoftItem item;
    private boolean confirm;

    public ConfirmClickListener(AppReportDialog dialog, SoftItem item, boolean confirm){
        this.dialog = dialog;
        this.item = item;
        this.confirm = confirm;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int which) {
        if (this.dialog.callback != null) {
            this.dialog.callback.onAction(this.item, this.confirm);
        }
    }
}
