/*
 * Drives the app's self-update. Construction shows a confirmation prompt when settings mark the
 * update as mandatory: OK starts the check, and Cancel finishes the activity. onUpdateDone runs
 * UpdateCheckTask on a new thread, which hands installation back through installHandler.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.tencent.qqpadsecure.R;

public final class UpdateDialog extends UpdateCallback {
    /**
     * Created during construction, so it binds to the constructing thread's looper, and
     * installation runs on that thread.
     */
    protected Handler installHandler = new InstallHandler(this);
    private SettingsPrefs config = ManagerFactory.getSettings();

    public UpdateDialog(Context context) {
        super(context);
        if (this.config.isMustUpdateVersion()) {
            new AlertDialog.Builder(this.context).setTitle(R.string.tips).setMessage(R.string.hint_check_update).setPositiveButton(R.string.ok, new UpdateClickListener(this)).setNegativeButton(R.string.cancel, new CancelClickListener(this)).show();
        }
    }

    @Override // unnamed.UpdateCallback
    public final void onUpdateDone() {
        new Thread(new UpdateCheckTask(this)).start();
    }
}
