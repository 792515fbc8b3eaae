/*
 * Runs on the loader's handler thread for a task whose URL already had a cache entry. If the soft
 * reference still holds a drawable, it hands it to the callback. Otherwise it drops the entry,
 * puts the task back on the queue and wakes the worker so the image is downloaded again. A task
 * with no callback is ignored entirely.
 */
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
            // A reference the garbage collector cleared counts as no entry, so the image loads again
            Drawable drawable = softReference == null ? null : softReference.get();
            if (drawable != null) {
                this.task.callback.onImageLoaded(this.task.appInfo, this.task.url.toString(), drawable);
                return;
            }
            // The stale entry is removed before re-queueing; otherwise the worker would find it
            // again and post another CacheHitTask for the same URL, looping.
            this.worker.outer.drawableCache.remove(Integer.valueOf(this.task.url.hashCode()));
            this.worker.outer.taskQueue.add(this.task);
            // The worker waits on this same thread object, and notify requires holding its
            // monitor.
            synchronized (this.worker.outer.thread) {
                this.worker.outer.thread.notify();
            }
        }
    }
}
