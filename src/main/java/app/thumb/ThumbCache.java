/*
 * Keeps up to a fixed number of entries that map a source and size level to a realTime in
 * least-recently-used order, reusing key and value objects through two pools. put takes a key from
 * its pool, fills it and looks it up. Only a miss takes a value from its pool and inserts it; a
 * hit recycles the key and keeps the stored realTime. Evicted entries return both objects to their
 * pools.
 */
package app.thumb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import app.pool.SimpleObjPool;

import java.util.Arrays;
import java.util.Objects;

/**
 * cache for thumb pool.
 */
public final class ThumbCache {
    public final SimpleObjPool<ThumbValue> valuePool;
    public final SimpleObjPool<CacheKey> keyPool;

    public final LruCache<CacheKey, ThumbValue> cache;

    public ThumbCache(int recordLimit) {
        // A non-positive limit is rejected before any pool or cache is built.
        if (recordLimit <= 0) {
            throw new IllegalArgumentException("recordLimit->" + recordLimit);
        }
        // The override reads keyPool and valuePool only when an entry is removed, which can happen
        // only after the constructor assigns them below; removals that are not evictions recycle
        // nothing.
        this.cache = new LruCache<CacheKey, ThumbValue>(recordLimit) {
            @Override
            public void entryRemoved(boolean evicted, @NonNull CacheKey key, @NonNull ThumbValue oldValue, @Nullable ThumbValue newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                if (evicted) {
                    keyPool.recycle(key);
                    valuePool.recycle(oldValue);
                }
            }
        };
        this.keyPool = new SimpleObjPool<>(recordLimit, KindSupplier.KEY_KIND);
        this.valuePool = new SimpleObjPool<>(recordLimit, ThumbKeySupplier.INSTANCE);
    }

    public synchronized void put(Object source, long sizeLevel, long realTime) {
        CacheKey open = keyPool.acquire();
        // Both key fields are overwritten, so stale values from a recycled key never reach the
        // lookup.
        open.source = source;
        open.sizeLevel = sizeLevel;
        ThumbValue thumbValue = cache.get(open);
        if (thumbValue == null) {
            ThumbValue value = valuePool.acquire();
            value.realTime = realTime;
            // The key now belongs to the cache and must not be mutated while stored, because its
            // hash depends on source and sizeLevel.
            cache.put(open, value);
        } else {
            // key already exists, return the acquired key to the pool
            keyPool.recycle(open);
        }
    }

    public static class ThumbValue {

        public long realTime;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ThumbValue that = (ThumbValue) o;
            return realTime == that.realTime;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{
                    realTime
            });
        }
    }

    public static class CacheKey {
        public Object source;

        public long sizeLevel;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CacheKey cacheKey = (CacheKey) o;
            return sizeLevel == cacheKey.sizeLevel && Objects.equals(source, cacheKey.source);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{
                    source, sizeLevel
            });
        }
    }

}
