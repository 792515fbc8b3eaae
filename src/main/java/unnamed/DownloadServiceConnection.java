/*
 * Links MainActivity to the download service. On connect, it stores the binder on the activity and
 * lets the activity finish its bound setup. On disconnect, it clears the listener through the
 * binder and then drops the reference.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.ui.activity.MainActivity;

public final class DownloadServiceConnection implements ServiceConnection {
    private MainActivity activity;

    public DownloadServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast to the service's binder class works only when the service runs in the same
        // process as the activity.
        this.activity.downloadBinder = (DownloadService.DownloadBinder) service;
        MainActivity.onDownloadServiceBound(this.activity);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName name) {
        // The listener is cleared through the binder before the activity's reference to that
        // binder is dropped.
        this.activity.downloadBinder.setListener(null);
        this.activity.downloadBinder = null;
    }
}
