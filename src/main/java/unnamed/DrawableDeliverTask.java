/*
 * Posted by the image worker after a fresh download, it hands the drawable to the task's callback
 * on the handler's thread. The worker argument is accepted but not stored, and a task with no
 * callback is dropped.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class DrawableDeliverTask implements Runnable {
    private Drawable drawable;
    private AsyncImageLoader.ImageTask task;

    DrawableDeliverTask(AsyncImageLoader.ImageWorker worker, AsyncImageLoader.ImageTask task, Drawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.task.callback != null) {
            this.task.callback.onImageLoaded(this.task.appInfo, this.task.url.toString(), this.drawable);
        }
    }
}
