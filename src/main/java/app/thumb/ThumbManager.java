/*
 * Sets up and hands out thumbnail work. init must run once on a thread with a Looper and creates a
 * handler on it, a priority executor and a bitmap pool capped at 50 MB. newTask builds and records
 * a ThumbClient with two extractor suppliers. post queues work on the handler while counting
 * pending posts, and it returns false before init. recycleThumb needs the executor that init
 * creates.
 */
package app.thumb;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.util.Supplier;

import respool.PoolLruCache;
import app.dialog.DispatchRunnable;
import app.export2.PipelineThreadFactory;
import app.media.metadata.MediaMetadata;
import app.thumb.pool.ThumbPool;
import app.videoexport.ModuleTaskRunnable;

import concurrent.priority.FairPriorityRunnableWrapper;
import concurrent.priority.PriorityExecutor;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * entry for thumb.
 */
public final class ThumbManager {
    public static final int defaultFlag = 0;
    public static final long recycleTimeoutMillis = TimeUnit.MINUTES.toMillis(1);

    /**
     * executor for thumb task.
     */
    public PriorityExecutor executor;
    public Handler handler;
    public int thumbArea;
    public ThumbPool bitmapPool;
    public Looper looper;
    public final List<ThumbClient> tasks = new LinkedList<>();
    public final ThumbCache thumbCache = new ThumbCache(10000);

    public ThumbClient newTask(MediaMetadata metadata) {
        String sourcePath = metadata.filePath;
        // The order is kind 0 (an FFThumbExtractor from the path), then kind 1 (a
        // KeyFrameThumbExtractor).
        Supplier[] suppliers = {
                new ProviderSupplier(metadata, 0),
                new ProviderSupplier(metadata, 1)
        };
        Looper.myLooper();
        // A null file path throws NullPointerException here, before any client is created or
        // recorded.
        Objects.requireNonNull(sourcePath);
        ThumbClient client = new ThumbClient(
                ThumbManager.this, sourcePath,
                Arrays.asList(suppliers), thumbArea);
        tasks.add(client);
        return client;
    }

    /**
     * This zero-length array serves only as the monitor that guards pendingCount.
     */
    public final int[] lock = new int[0];
    public int pendingCount = 0;

    public boolean isInitialized() {
        return looper != null;
    }

    public boolean post(Runnable runnable) {
        if (!isInitialized()) {
            // NOT OPENED
            return false;
        }
        // The count rises before posting, so the runnable is already counted by the time the
        // handler can run it.
        synchronized (lock) {
            pendingCount++;
        }
        // Handler.post returns false when the looper is exiting; the count is then undone and
        // threads waiting on lock are woken.
        if (!handler.post(new DispatchRunnable(this, runnable))) {
            synchronized (lock) {
                pendingCount--;
                lock.notifyAll();
                return false;
            }
        }
        return true;
    }

    public void init(int nThreads, int thumbArea) {
        Looper looper = Looper.myLooper();
        // All checks run before any field is set, so a rejected call leaves the manager
        // uninitialized.
        if (isInitialized()) {
            throw new IllegalStateException("has initialized.");
        } else if (looper == null) {
            throw new IllegalArgumentException("looper null.");
        } else if (nThreads <= 0) {
            throw new IllegalArgumentException("nThreads->" + nThreads);
        } else if (thumbArea <= 0) {
            throw new IllegalArgumentException("thumbArea->" + thumbArea);
        }
        this.thumbArea = thumbArea;
        this.looper = looper;
        this.handler = new Handler(this.looper);

        // Core and maximum threads are both nThreads, and idle threads are kept alive for 60
        // seconds.
        this.executor = new PriorityExecutor(nThreads, nThreads, 60000L, TimeUnit.MILLISECONDS, PipelineThreadFactory.THUMB);

        this.bitmapPool = new ThumbPool();
        try {
            bitmapPool.lock.lock();
            if (bitmapPool.initialized) {
                throw new IllegalStateException("has initialized before.");
            }
            // 50 MB
            bitmapPool.maxSize = 52428800;
            bitmapPool.cache = new PoolLruCache(bitmapPool, bitmapPool.maxSize);
            bitmapPool.initialized = true;
        } finally {
            bitmapPool.lock.unlock();
        }

        Log.e("ThumbManager", "init: ");
    }

    public void recycleThumb(Thumb thumb) {
        Looper.myLooper();
        if (thumb == null) {
            return;
        }
        // Runs at priority Integer.MAX_VALUE, stamped with the current time and labelled with the
        // thumb's toString; before init the executor is still null and this call throws.
        executor.execute(new FairPriorityRunnableWrapper(new ModuleTaskRunnable(thumb), Integer.MAX_VALUE, System.currentTimeMillis(), "ThumbManager_recycleThumb " + thumb));
    }
}
