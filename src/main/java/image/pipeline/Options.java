/*
 * Map from Option to its chosen value that serves as a Glide cache Key. Equality and hashCode come
 * from the entries, and updateDiskCacheKey feeds each entry through its option's updater. get
 * falls back to the option's default when no entry exists.
 */
package image.pipeline;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    public final ArrayMap<Option<?>, Object> entries = new CachedHashCodeArrayMap();

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.entries.equals(((Options) obj).entries);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.entries.hashCode();
    }

    @Override // image.pipeline.Key
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        for (int i = 0; i < this.entries.size(); i++) {
            Option keyAt = this.entries.keyAt(i);
            Object valueAt = this.entries.valueAt(i);
            Option.CacheKeyUpdater cacheKeyUpdater = keyAt.updater;
            // The key's bytes are encoded once with Key.CHARSET and kept on the Option for later
            // calls.
            if (keyAt.cachedKeyBytes == null) {
                keyAt.cachedKeyBytes = keyAt.key.getBytes(Key.CHARSET);
            }
            cacheKeyUpdater.update(keyAt.cachedKeyBytes, valueAt, messageDigest);
        }
    }

    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // containsKey is checked instead of testing get for null, so an entry stored with a null
        // value returns null rather than the default.
        return this.entries.containsKey(option) ? (T) this.entries.get(option) : option.value;
    }

    public void putAll(@NonNull Options options) {
        // Entries from the other Options replace entries here that have the same key. Because
        // options match by key alone, this includes options built with a different default.
        this.entries.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) options.entries);
    }

    @Override // java.lang.Object
    public String toString() {
        return new StringBuilder("Options{values=").append(this.entries).append('}').toString();
    }
}
