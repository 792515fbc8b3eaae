/*
 * Dialog button handler that asks the dialog's callback to remove the stored item. It does nothing
 * when no callback is set, and the button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

public final class ToggleClickListener implements DialogInterface.OnClickListener {
    private AppReportDialog dialog;
    private SoftItem item;

    public ToggleClickListener(AppReportDialog dialog, SoftItem item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.callback != null) {
            dialog.callback.onRemove(this.item);
        }
    }
}
