/*
 * Each call to onUpdateDone starts a new thread that runs InfoBaseUpdateTask.
 */
package unnamed;

import android.content.Context;

public final class InfoBaseUpdater extends UpdateCallback {
    public InfoBaseUpdater(Context context) {
        super(context);
    }

    @Override // unnamed.UpdateCallback
    public final void onUpdateDone() {
        new Thread(new InfoBaseUpdateTask(this)).start();
    }
}
