/*
 * Choice-list handler that turns the picked entry into a report reason, files it for the stored
 * item, notifies the callback and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    private AppReportDialog dialog;
    private String[] choices;
    private SoftItem item;

    public ChoiceClickListener(AppReportDialog dialog, String[] choices, SoftItem item){
        this.dialog = dialog;
        this.choices = choices;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // choices[which] must hold a decimal integer. For example, choices {"3","7"} with which 1
        // reports reason 7. A non-numeric entry throws NumberFormatException before the callback
        // or dismiss can run.
        this.dialog.reportAsync(this.item, Integer.parseInt(this.choices[which]));
        if (this.dialog.callback != null) {
            this.dialog.callback.onAction(this.item);
        }
        dialogInterface.dismiss();
    }
}
