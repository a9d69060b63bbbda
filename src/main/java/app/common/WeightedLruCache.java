package app.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache like {@link android.util.LruCache}, but the key and value are typed
 * by the caller.
 *
 * @param <T> The type of the unique identifier for {@code T} values.
 * @param <Y> The type of cached values.
 */
public class WeightedLruCache<T, Y> {

    /**
     * Access order (third argument true) keeps the least recently read or written entry at the
     * head, which trimToSize removes first.
     */
    public final Map<T, Entry<Y>> entries = new LinkedHashMap<>(100, 0.75f, true);
    public long maxSize;
    public long currentSize;

    /**
     * Constructor for LruCache.
     *
     * @param size The maximum size of the cache, the units must match the units used in
     *             {@link #getSize}
     */
    public WeightedLruCache(long size) {
        this.maxSize = size;
    }

    /**
     * Returns the item in the cache at key {@code T}
     *
     * @param key The key of the item to return
     * @return the item at key {@code T}
     */
    @Nullable
    public synchronized Y get(@NonNull T key) {
        Entry<Y> entry = entries.get(key);
        return entry != null ? entry.value : null;
    }

    /**
     * Adds the item at key {@code T} to the cache,
     * and removes the least recently used items if we are over the max size.
     *
     * @param key  The key of the item to add
     * @param item The item to add
     * @return the previous item at the key, if any.
     */
    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y item) {
        int itemSize = getSize(item);
        // An item whose size is at least maxSize is never stored: it is reported as evicted, null
        // is returned and any entry already at the key stays.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }

        // A null item stores a null entry and adds nothing to currentSize.
        if (item != null) {
            currentSize += itemSize;
        }

        Entry<Y> newEntry = item == null ? null : new Entry<Y>(item, itemSize);
        Entry<Y> oldEntry = entries.put(key, newEntry);
        // Replacing subtracts the old size so each key is counted once; the old value is reported
        // as evicted only when it is not equal to the new item.
        if (oldEntry != null) {
            currentSize -= oldEntry.size;

            if (!oldEntry.value.equals(item)) {
                onItemEvicted(key, oldEntry.value);
            }
        }
        // The new entry is the most recent and smaller than maxSize, so trimming stops before
        // reaching it.
        trimToSize(maxSize);
        return oldEntry == null ? null : oldEntry.value;
    }

    /**
     * Remove the least recently used items from the cache until the current size is at most the
     * given size.
     *
     * @param size the maximum size of the cache
     */
    public synchronized void trimToSize(long size) {
        // Evicts from the head until currentSize is at most size; passing 0 empties the cache. The
        // callback runs after removal.
        while (currentSize > size) {
            Iterator<Map.Entry<T, Entry<Y>>> iterator = entries.entrySet().iterator();
            Map.Entry<T, Entry<Y>> last = iterator.next();
            Entry<Y> toRemove = last.getValue();
            currentSize -= toRemove.size;
            T key = last.getKey();
            iterator.remove();
            onItemEvicted(key, toRemove.value);
        }
    }

    /**
     * Get the size in memory of the given item.
     * <p>
     * Default implementation returns 1, so the cache size will be the
     * number of items rather then real memory size.
     *
     * @param item The item to get the size of
     * @return The size of the given item
     */
    public int getSize(@Nullable Y item) {
        // The value is recorded in Entry.size at put time, and removal subtracts that recorded
        // value.
        return 1;
    }

    /**
     * A callback called whenever an item is evicted from the cache. Subclasses can override.
     *
     * @param key  the key which represents an {@code item}.
     * @param item the evicted item
     */
    public void onItemEvicted(@NonNull T key, @Nullable Y item) {

    }

    public static final class Entry<Y> {
        public final Y value;
        public final int size;

        public Entry(Y value, int size) {
            this.value = value;
            this.size = size;
        }
    }
}
