/*
 * Loads list icons away from the UI thread. loadDrawable queues a task for the item's path URL and
 * wakes one worker thread. The worker takes tasks newest-first, downloads and decodes the bitmap,
 * caches it as a soft reference under the URL hash, and posts delivery through a Handler. Cache
 * hits are posted as CacheHitTask instead; it re-queues the task if the reference was cleared. The
 * worker sleeps on the thread object's monitor, which loadDrawable and CacheHitTask notify. The
 * callback places the image into the ImageView tagged with the URL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class AsyncImageLoader {
    /**
     * Keys are URL.hashCode() values, so two URLs with equal hashes share one entry. Values are
     * soft references that the garbage collector may clear under memory pressure.
     */
    public final HashMap<Integer, SoftReference<Drawable>> drawableCache = new HashMap<>();
    // Filled on the UI thread and emptied by the worker thread
    final List<ImageTask> taskQueue = Collections.synchronizedList(new ArrayList<ImageTask>());
    /**
     * The no-argument Handler binds to the looper of the thread that builds the loader. Delivered
     * callbacks run on that thread, and construction fails on a thread that has no looper.
     */
    final Handler handler = new Handler();
    private ImageWorker worker = new ImageWorker();
    public boolean stopped = false;
    /**
     * Started by the constructor. loadDrawable replaces it with a new thread if it has terminated,
     * and both threads run the same ImageWorker.
     */
    public Thread thread = new Thread(this.worker);

    public class ImageTask {
        public SoftItem appInfo;
        public URL url;
        public ImageCallback callback = null;

        public ImageTask() {
        }
    }

    public AsyncImageLoader() {
        this.thread.start();
    }

    /**
     * Returns null on any IOException, including a malformed URL, because decoding is the last
     * step in the try. Close failures are swallowed, and any other Throwable is rethrown after an
     * attempt to close both streams.
     */
    public static Bitmap downloadBitmap(URL url) {
        Bitmap bitmap = null;
        BufferedInputStream bufferedInputStream = null;
        InputStream inputStream = null;
        try {
            URLConnection openConnection = url.openConnection();
            openConnection.connect();
            inputStream = openConnection.getInputStream();
            bufferedInputStream = new BufferedInputStream(inputStream);
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);
        } catch (MalformedURLException e) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                return bitmap;
            } catch (IOException e1) {
                return bitmap;
            }
        } catch (IOException e) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                return bitmap;
            } catch (IOException e1) {
                return bitmap;
            }
        } catch (Throwable th) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException e1) {
            }
            throw th;
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            bufferedInputStream.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Always returns null; the drawable arrives later through the callback on the handler's
     * thread. A null path queues nothing and never calls the callback. A malformed path throws
     * before anything is queued.
     */
    public final Drawable loadDrawable(SoftItem appInfo, ImageCallback callback) throws MalformedURLException {
        if (appInfo.getPath() != null) {
            ImageTask task = new ImageTask();
            task.url = new URL(appInfo.getPath());
            task.callback = callback;
            task.appInfo = appInfo;
            if (!this.taskQueue.contains(task)) {
                this.taskQueue.add(task);
            }
            // A worker that has ended is replaced, so tasks queued after it stopped are still
            // processed.
            if (this.thread.getState().equals(Thread.State.TERMINATED)) {
                this.thread = new Thread(this.worker);
                this.thread.start();
            }
            // notify needs the thread object's monitor, which is the same object the worker waits
            // on.
            synchronized (this.thread) {
                try {
                    this.thread.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Finds the target view by calling findViewWithTag with the URL string inside the adapter's
     * list view, so an icon view must carry its path as its tag. A view whose tag has since
     * changed is not found and is skipped. Storing the drawable on the item lets later binds reuse
     * it.
     */
    public static class ImageCallback {
        public ExtendedSoftwareAdapter adapter;

        public ImageCallback() {
        }

        public ImageCallback(ExtendedSoftwareAdapter adapter) {
            this.adapter = adapter;
        }

        public void onImageLoaded(SoftItem appInfo, String imageUrl, Drawable imageDrawable) {
            ImageView imageView = (ImageView) ExtendedSoftwareAdapter.getListView(this.adapter).getListView().findViewWithTag(imageUrl);
            if (imageView != null && imageDrawable != null) {
                imageView.setImageDrawable(imageDrawable);
                appInfo.setAppIcon(imageDrawable);
            }
        }
    }

    final class ImageWorker implements Runnable {
        // Enclosing loader, used by the tasks this worker posts
        final AsyncImageLoader outer = AsyncImageLoader.this;

        ImageWorker() {
        }

        @Override // java.lang.Runnable
        public final void run() {
            synchronized (this) {
                synchronized (this) {
                    while (!AsyncImageLoader.this.stopped) {
                        while (AsyncImageLoader.this.taskQueue.size() > 0) {
                            // Removes from the end of the list, so the most recently queued task
                            // is served first.
                            ImageTask task = AsyncImageLoader.this.taskQueue.remove(AsyncImageLoader.this.taskQueue.size() - 1);
                            // This checks only that a SoftReference object exists. Whether it
                            // still holds a drawable is checked on the handler thread by
                            // CacheHitTask.
                            if (AsyncImageLoader.this.drawableCache.containsKey(task.url.hashCode()) && AsyncImageLoader.this.drawableCache.get(task.url.hashCode()) != null) {
                                AsyncImageLoader.this.handler.post(new CacheHitTask(this, task));
                                continue;
                            }
                            // A failed download still yields a BitmapDrawable around a null
                            // bitmap, which is cached and delivered the same way as any other
                            // result.
                            Bitmap bitmap = AsyncImageLoader.downloadBitmap(task.url);
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            AsyncImageLoader.this.drawableCache.put(task.url.hashCode(), new SoftReference<>(drawable));
                            // Posting to the handler makes onImageLoaded run on the handler's
                            // thread, where views may be touched.
                            AsyncImageLoader.this.handler.post(new DrawableDeliverTask(this, task, drawable));
                        }
                        // Sleep until loadDrawable queues more work and notifies the thread object;
                        // work queued, or a stop set, before the lock was taken needs no wait
                        synchronized (AsyncImageLoader.this.thread) {
                            try {
                                if (AsyncImageLoader.this.taskQueue.isEmpty() && !AsyncImageLoader.this.stopped)
                                    AsyncImageLoader.this.thread.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
