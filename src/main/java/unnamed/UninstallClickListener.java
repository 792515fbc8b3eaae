/*
 * Dialog button handler for uninstalling an item; it either opens a dedicated uninstall dialog or
 * calls the callback's onRemove.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.R;

public final class UninstallClickListener implements DialogInterface.OnClickListener {
    private AppReportDialog dialog;
    private boolean qqSecure;
    private SoftItem item;

    public UninstallClickListener(AppReportDialog dialog, boolean qqSecure, SoftItem item) {
        this.dialog = dialog;
        this.qqSecure = qqSecure;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            // With qqSecure set, the callback is skipped entirely. An exception from either path
            // shows the uninstall-failure toast instead of propagating.
            if (qqSecure) {
                dialog.showQQSecureUninstallDialog(item);
                return;
            }
            if (dialog.callback != null) {
                dialog.callback.onRemove(item);
                return;
            }
        } catch (Exception e) {
            ToastUtil.showLongToastRes(this.dialog.context, R.string.hint_uninstall_fail);
        }
    }
}
