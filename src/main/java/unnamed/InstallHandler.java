/*
 * Handles message 11 from UpdateCheckTask by installing the downloaded update. All other messages
 * are ignored. It runs on the looper of the thread that created its UpdateDialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.SoftwareManager;

import java.io.File;

final class InstallHandler extends Handler {
    private UpdateDialog owner;

    InstallHandler(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                // The file name is the package name under the files directory: for files directory
                // F and package P, the path is "F/P". If the file is missing, nothing happens.
                File file = new File(this.owner.context.getFilesDir().getAbsolutePath() + "/" + this.owner.context.getPackageName());
                if (file.exists()) {
                    ManagerCreator.getInstance().getManager(SoftwareManager.class).installApp(file, this.owner.context);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
