/*
 * Dialog button handler that, on any click, asks the owning AppReportDialog to show its report
 * dialog for the stored SoftItem. The button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    private AppReportDialog dialog;
    private SoftItem item;

    public ActionClickListener(AppReportDialog dialog, SoftItem item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    	this.dialog.showReportDialog(item);
    }
}
