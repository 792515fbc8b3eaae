/*
 * Runnable with the same two steps as ShowProgressRunnable. It starts the SoftwareDetailView's
 * download progress animation, then sets its status layout to View.VISIBLE.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class ShowProgressTask implements Runnable {

    private  SoftwareDetailView.DownloadListener  holder;

    public ShowProgressTask(SoftwareDetailView.DownloadListener downloadlistener) {
        holder = downloadlistener;
    }

    public final void run()
    {
        SoftwareDetailView.getDownloadProgress(holder.view).startAnimation();
        SoftwareDetailView.getStatusLayout(holder.view).setVisibility(View.VISIBLE);
    }
}
