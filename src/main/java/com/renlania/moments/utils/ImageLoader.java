/*
 * Loads local photo files into ImageViews off the main thread. loadImage answers from the LRU
 * cache at once or queues a task on a fixed pool. The task decodes a bitmap subsampled to the
 * view's size, caches it and posts it back through the main-thread handler. The view's tag holds
 * the path last asked for it, and both the task and the post check it, so a recycled view never
 * shows an older request's bitmap.
 */
package com.renlania.moments.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads local photos into image views off the main thread, scaled down to the view's size and
 * kept in a memory cache; with Type.LIFO the most recently asked photo loads first (the rows
 * on screen while scrolling).
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    /**
     * One process-wide instance; only the first getInstance call's thread count and order take
     * effect.
     */
    private static ImageLoader mInstance;

    private LruCache<String, Bitmap> mLruCache;
    private ExecutorService mThreadPool;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, final Type type) {
        // The cache gets an eighth of the heap limit in bytes, e.g. 32 MB of a 256 MB limit;
        // sizeOf below counts bytes too, so the units match.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        // The executor queues tasks through offer once all threads are busy and takes them from
        // the head, so offerFirst in LIFO mode runs the newest request next.
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                return type == Type.LIFO ? offerFirst(runnable) : offerLast(runnable);
            }
        };
        // Core and maximum sizes are equal, so the pool keeps exactly threadCount threads and the
        // unbounded queue holds the rest.
        mThreadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
    }

    public static ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null)
                    mInstance = new ImageLoader(threadCount, type);
            }
        }
        return mInstance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        // The tag is set before the cache check, so a pending task for another path sees it has
        // been superseded.
        imageView.setTag(path);
        Bitmap bm = mLruCache.get(path);
        if (bm != null) {
            imageView.setImageBitmap(bm);
            return;
        }
        // Before layout the view's size is 0, so a third of the screen width is used, e.g. 1080
        // gives 360 by 360.
        final int width = imageView.getWidth() > 0 ? imageView.getWidth()
                : imageView.getResources().getDisplayMetrics().widthPixels / 3;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : width;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Skips the decode if the view was reused for another path while the task waited
                // in the queue.
                if (!path.equals(imageView.getTag()))
                    return;
                final Bitmap bitmap = decodeSampledBitmap(path, width, height);
                // The file could not be decoded; the view keeps whatever it showed.
                if (bitmap == null)
                    return;
                mLruCache.put(path, bitmap);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again, since the view may have been reused during the decode.
                        if (path.equals(imageView.getTag()))
                            imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Reads only the image bounds first, then decodes at a sample size that brings it near the
     * target. E.g. 4000x3000 into 360x360 gives ratios round(11.1)=11 and round(8.3)=8, so a
     * sample size of 11.
     */
    private static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Images already within the target keep sample size 1; an unreadable file reports negative
        // bounds and lands here too.
        if (options.outWidth > width || options.outHeight > height) {
            int widthRatio = Math.round(options.outWidth * 1.0f / width);
            int heightRatio = Math.round(options.outHeight * 1.0f / height);
            inSampleSize = Math.max(1, Math.max(widthRatio, heightRatio));
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
