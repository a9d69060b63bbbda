/*
 * Named option whose identity is its key string alone. equals, hashCode and toString use only the
 * key, so two options with the same key but different defaults or updaters count as the same map
 * key. The value is the default that Options.get returns when no entry is set, and the updater
 * decides how a set value feeds a disk cache key.
 */
package image.pipeline;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.util.Objects;

public final class Option<T> {
    /**
     * Writes nothing to the digest, so options made with of() never change a cache key.
     */
    public static final CacheKeyUpdater<Object> EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public void update(@NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
        }
    };
    /**
     * Filled on first use by Options.updateDiskCacheKey. volatile makes one thread's write visible
     * to others; a race only encodes the same bytes twice.
     */
    public volatile byte[] cachedKeyBytes;
    public final String key;
    public final CacheKeyUpdater<T> updater;
    public final T value;

    public interface CacheKeyUpdater<T> {
        void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }

    public Option(@NonNull String key, @Nullable T value, @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
        // Rejects a null or empty key before any field is set. The updater must be non-null, while
        // value may be null.
        if (!TextUtils.isEmpty(key)) {
            this.key = key;
            this.value = value;
            Objects.requireNonNull(cacheKeyUpdater, "Argument must not be null");
            this.updater = cacheKeyUpdater;
            return;
        }
        throw new IllegalArgumentException("Must not be null or empty");
    }

    @NonNull
    public static <T> Option<T> of(@NonNull String key, @NonNull T value) {
        return new Option<>(key, value, (CacheKeyUpdater<T>) EMPTY_UPDATER);
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (other instanceof Option) {
            return this.key.equals(((Option) other).key);
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        return new StringBuilder("Option{key='").append(this.key).append('\'').append('}').toString();
    }
}
