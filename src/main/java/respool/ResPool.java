package respool;

import android.util.LruCache;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Keyed resource pool: free lists and in-use lists per key, reference counts of the resources in
 * use, and an LRU cache of the idle ones that bounds the pool's size.
 */
public abstract class ResPool<K, V> {
    public final String tag = getClass().getSimpleName();
    public final Map<K, LinkedList<V>> freeMap = new HashMap<>();
    public final Map<K, LinkedList<V>> inUseMap = new HashMap<>();
    public final Map<V, Integer> refCounts = new HashMap<>();
    public LruCache<V, V> cache;
    public int maxSize;
    public int currentPoolSize;
    public boolean initialized;

    public abstract void destroyResource(Object res);

    public abstract int sizeOf(Object res);

    public abstract Object createKey(Object res);

    public abstract Object createResource(Object key);

    public abstract boolean isResourceValid(Object res);

    public abstract boolean isOwnedResource(Object res);

    public abstract Object copyKey(Object key);
}
