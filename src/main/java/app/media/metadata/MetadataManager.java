/*
 * Shared service that answers metadata requests and caches results by media type, path and source.
 * request checks the cache under lock. A hit is posted straight to the handler thread; a miss is
 * queued as a PendingRequest, and lock.notifyAll wakes any thread waiting on lock. The caller then
 * blocks, for up to the given time, on a CountDownLatch handed to a CallbackRouter along with a
 * one-slot result array. The constructor starts a single-thread executor running
 * ModuleTaskRunnable with this manager, plus a HandlerThread whose looper backs handler.
 */
package app.media.metadata;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.ArrayMap;
import android.util.Log;

import app.videoexport.ModuleTaskRunnable;

import app.dialog.DispatchRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.callback3.CallbackRouter;

import app.video.NamedThreadFactory;

/**
 * 服务
 */
public class MetadataManager {
    /**
     * Runs on the "HT_MmdManager" thread; request posts cache hits here and stores it in each
     * PendingRequest.
     */
    public final Handler handler;
    /**
     * Zero-length array used only as a monitor; request holds it while touching metadataCache and
     * pendingRequests.
     */
    public final int[] lock = new int[0];
    /**
     * Keyed by CacheKey, so the same path under a different type or fileFrom is cached separately.
     */
    public final Map<CacheKey, MediaMetadata> metadataCache = new HashMap<>();
    /**
     * 正在等待的组
     */
    public final ArrayMap<CacheKey, List<PendingRequest>> pendingRequests = new ArrayMap<>();

    /**
     * INSTANCE is built once, on first use of SingletonHolder, by the private constructor.
     */
    public static class SingletonHolder {
        public static final MetadataManager INSTANCE = new MetadataManager();
    }

    private MetadataManager() {
        Executor singleThreadExecutor = Executors.newSingleThreadExecutor(NamedThreadFactory.mmdThreadFactory);
        singleThreadExecutor.execute(new ModuleTaskRunnable(this));
        HandlerThread handlerThread = new HandlerThread("HT_MmdManager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public interface ResultCallback {
        void setResult(MediaMetadata result);
    }

    /**
     * Equality covers all three fields, unlike MediaMetadata.equals, which ignores the type.
     */
    public static class CacheKey {
        public MediaElementType mediaType;
        public String path;
        public int fileFrom;

        public CacheKey(MediaElementType mediaType, String path, int fileFrom) {
            this.mediaType = mediaType;
            this.path = path;
            this.fileFrom = fileFrom;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CacheKey cacheKey = (CacheKey) o;
            return fileFrom == cacheKey.fileFrom && mediaType == cacheKey.mediaType && Objects.equals(path, cacheKey.path);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mediaType, path, fileFrom);
        }
    }

    /**
     * 等待的请求
     */
    public static final class PendingRequest {
        /** 请求方的 handler */
        public Handler handler;
        public ResultCallback callback;

        public PendingRequest(Handler cb, ResultCallback callback) {
            this.handler = cb;
            this.callback = callback;
        }
    }

    /**
     * 请求
     */
    public final MediaMetadata request(MediaElementType mediaType, String filePath, int fileFrom, long waitTime) {
        final CountDownLatch semaphore = new CountDownLatch(1);
        MediaMetadata[] results = {null};
        CallbackRouter callbackRouter = new CallbackRouter(results, semaphore);
        Handler handler = this.handler;
        if (handler == null) {
            throw new RuntimeException("???");
        }
        CacheKey key = new CacheKey(mediaType, filePath, fileFrom);
        synchronized (lock) {
            MediaMetadata result = metadataCache.get(key);
            if (result != null) {
                handler.post(new DispatchRunnable(callbackRouter, result));
            } else {
                Log.e("MmdManager", "7777: ");
                List<PendingRequest> list = pendingRequests.get(key);
                // The first waiter for a key creates the list; later requests for the same key
                // join it, so one list collects every caller waiting on that source.
                if (list == null) {
                    list = new ArrayList<>();
                    Log.e("MmdManager", "88888: ");
                    pendingRequests.put(key, list);
                }
                list.add(new PendingRequest(handler, callbackRouter));
                // Wakes threads waiting on lock; notifyAll requires holding the monitor, hence the
                // call sits inside the synchronized block.
                lock.notifyAll();
            }
        }
        try {
            // Blocks outside the lock so other requests can queue meanwhile; results[0] is
            // returned only if the latch opened within waitTime, e.g. fetch's 2000 ms.
            boolean signaled = semaphore.await(waitTime, TimeUnit.MILLISECONDS);
            if (signaled) {
                return results[0];
            }
            return null;
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, and the thread's interrupt flag is left cleared.
            throw new RuntimeException(e);
        }
    }
}
