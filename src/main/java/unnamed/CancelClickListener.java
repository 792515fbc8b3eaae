/*
 * Closes the activity behind the update prompt when its cancel button is pressed; the owner's
 * context must be an Activity, or the cast throws.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private UpdateDialog owner;

    CancelClickListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        ((Activity) this.owner.context).finish();
    }
}
