package app.thumb.pool;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import respool.ResPool;

/**
 * Decoded thumbnails shared by every client, one per (path, thumb area, frame time). An entry in
 * use is counted by acquire and release; an unused one waits in cache, which destroys the least
 * recently used once maxSize bytes are idle. Callers hold lock around get and create.
 */
public class ThumbPool extends ResPool<ThumbPool.ThumbKey, ThumbPool.PooledThumb> {

    public final ReentrantLock lock = new ReentrantLock();
    public final Map<ThumbKey, PooledThumb> entries = new HashMap<>();

    public static final class ThumbKey {
        public final Object path;
        public final int area;
        public final long time;

        public ThumbKey(Object path, int area, long time) {
            this.path = path;
            this.area = area;
            this.time = time;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ThumbKey)) {
                return false;
            }
            ThumbKey other = (ThumbKey) o;
            return area == other.area && time == other.time && Objects.equals(path, other.path);
        }

        @Override
        public int hashCode() {
            return Objects.hash(path, area, time);
        }
    }

    public final class PooledThumb {
        public final ThumbKey key;
        /**
         * The thumbnail bitmap.
         */
        public Object value;
        public Object ratio;
        public int refCount;

        PooledThumb(ThumbKey key, Bitmap bitmap, int refCount) {
            this.key = key;
            this.value = bitmap;
            this.refCount = refCount;
        }

        /**
         * Takes count more uses; an idle entry leaves the cache, so it can't be evicted.
         */
        public void acquire(int count) {
            lock.lock();
            try {
                if (refCount == 0 && cache != null) {
                    cache.remove(this);
                }
                refCount += count;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Gives one use back; the last one puts the entry in the cache.
         */
        public void release() {
            lock.lock();
            try {
                if (refCount <= 0) {
                    return;
                }
                refCount--;
                if (refCount == 0) {
                    if (cache != null) {
                        freeList(key).add(this);
                        cache.put(this, this);
                    } else {
                        destroyResource(this);
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }

    private LinkedList<PooledThumb> freeList(ThumbKey key) {
        LinkedList<PooledThumb> list = freeMap.get(key);
        if (list == null) {
            list = new LinkedList<>();
            freeMap.put(key, list);
        }
        return list;
    }

    /**
     * Empties the pool: the idle cache is evicted, and with destroyInUse the entries still in use
     * lose their bitmaps too. init must run again before the pool is used.
     */
    public void release(boolean destroyInUse) {
        lock.lock();
        try {
            if (cache != null) {
                cache.evictAll();
                cache = null;
            }
            if (destroyInUse) {
                for (PooledThumb thumb : new java.util.ArrayList<>(entries.values())) {
                    destroyResource(thumb);
                }
                entries.clear();
            }
            freeMap.clear();
            inUseMap.clear();
            refCounts.clear();
            maxSize = 0;
            currentPoolSize = 0;
            initialized = false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * The entry for path, area and time, or null.
     */
    public PooledThumb get(Object path, int area, long time) {
        PooledThumb thumb = entries.get(new ThumbKey(path, area, time));
        if (thumb != null && !isResourceValid(thumb)) {
            destroyResource(thumb);
            return null;
        }
        return thumb;
    }

    /**
     * Adds bitmap as the entry for path, area and time, with refCount uses taken.
     */
    public PooledThumb create(Object path, int area, long time, Bitmap bitmap, int refCount) {
        ThumbKey key = new ThumbKey(path, area, time);
        PooledThumb thumb = new PooledThumb(key, bitmap, refCount);
        PooledThumb old = entries.put(key, thumb);
        if (old != null && old != thumb) {
            destroyResource(old);
            entries.put(key, thumb);
        }
        currentPoolSize += sizeOf(thumb);
        return thumb;
    }

    @Override
    public void destroyResource(Object res) {
        PooledThumb thumb = (PooledThumb) res;
        if (entries.get(thumb.key) == thumb) {
            entries.remove(thumb.key);
        }
        LinkedList<PooledThumb> free = freeMap.get(thumb.key);
        if (free != null) {
            free.remove(thumb);
        }
        Bitmap bitmap = (Bitmap) thumb.value;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        thumb.value = null;
    }

    @Override
    public int sizeOf(Object res) {
        Bitmap bitmap = (Bitmap) ((PooledThumb) res).value;
        return bitmap == null || bitmap.isRecycled() ? 0 : bitmap.getAllocationByteCount();
    }

    @Override
    public Object createKey(Object res) {
        return ((PooledThumb) res).key;
    }

    @Override
    public Object createResource(Object key) {
        return null;
    }

    @Override
    public boolean isResourceValid(Object res) {
        Bitmap bitmap = (Bitmap) ((PooledThumb) res).value;
        return bitmap != null && !bitmap.isRecycled();
    }

    @Override
    public boolean isOwnedResource(Object res) {
        return res instanceof PooledThumb && entries.get(((PooledThumb) res).key) == res;
    }

    @Override
    public Object copyKey(Object key) {
        ThumbKey k = (ThumbKey) key;
        return new ThumbKey(k.path, k.area, k.time);
    }
}
