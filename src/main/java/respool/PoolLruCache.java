package respool;

import android.util.LruCache;

import java.util.LinkedList;

/**
 * The idle resources of a ResPool. A resource leaving the cache leaves its free list too; one
 * evicted for space is also destroyed and no longer counted in the pool's size.
 */
public class PoolLruCache<K, V> extends LruCache<V, V> {
    public final ResPool<K, V> pool;

    public PoolLruCache(ResPool<K, V> pool, int maxSize) {
        super(maxSize);
        this.pool = pool;
    }

    @Override
    protected int sizeOf(V key, V value) {
        return pool.sizeOf(value);
    }

    @Override
    protected void entryRemoved(boolean evicted, V key, V oldValue, V newValue) {
        if (newValue != null) {
            return;
        }
        Object poolKey = pool.createKey(oldValue);
        LinkedList<V> freeList = pool.freeMap.get(poolKey);
        if (freeList != null) {
            freeList.remove(oldValue);
        }
        if (evicted) {
            pool.currentPoolSize -= pool.sizeOf(oldValue);
            pool.destroyResource(oldValue);
        }
    }
}
