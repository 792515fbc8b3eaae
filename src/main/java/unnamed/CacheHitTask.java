package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

final class CacheHitTask implements Runnable {
    private AsyncImageLoader.ImageTask task;
    private AsyncImageLoader.ImageWorker worker;

    CacheHitTask(AsyncImageLoader.ImageWorker worker, AsyncImageLoader.ImageTask task) {
        this.worker = worker;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.task.callback != null) {
            SoftReference<Drawable> softReference = this.worker.outer.drawableCache.get(this.task.url.hashCode());
            if (softReference != null) {
                this.task.callback.onImageLoaded(this.task.appInfo, this.task.url.toString(), softReference.get());
                return;
            }
            this.worker.outer.drawableCache.remove(Integer.valueOf(this.task.url.hashCode()));
            this.worker.outer.taskQueue.add(this.task);
        }
    }
}
