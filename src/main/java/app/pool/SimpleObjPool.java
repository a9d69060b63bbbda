/*
 * A bounded object pool guarded by one lock. acquire returns the oldest pooled item, or a new one
 * from the factory when the pool is empty. recycle stores items until maxPoolSize is reached.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Supplier;

import java.util.LinkedList;

public final class SimpleObjPool<T> {
    public final int maxPoolSize;
    /**
     * A zero-length array used only as the monitor for every method.
     */
    public final int[] lock = new int[0];
    public final LinkedList<T> pool = new LinkedList<>();

    public final Supplier<T> factory;

    public SimpleObjPool(int maxPoolSize, Supplier<T> factory) {
        this.maxPoolSize = maxPoolSize;
        this.factory = factory;
    }

    public void clear() {
        synchronized (lock) {
            pool.clear();
        }
    }

    public T acquire() {
        synchronized (lock) {
            if (pool.isEmpty()) {
                // The factory is called whenever the pool is empty, so the cap limits stored
                // items, not items in use.
                return factory.get();
            } else {
                return pool.removeFirst();
            }
        }
    }

    public void recycle(T item) {
        synchronized (lock) {
            if (item == null) {
                Log.e("SimpleObjPool", "onRecycle: null");
                return;
            }
            // With maxPoolSize 2, a third recycle without an acquire between is dropped with a log
            // line. A null item is also only logged.
            if (pool.size() < maxPoolSize) {
                pool.addLast(item);
            } else {
                Log.e("SimpleObjPool", "doRecycle: reach maxPoolSize limit! " + maxPoolSize);
            }
        }
    }
}
