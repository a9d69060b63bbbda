/*
 * A Glide Key made from any non-null object. The digest uses the object's toString text, while
 * equality and hash code come from the object itself.
 */
package app.cache.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.Objects;

public final class ObjectKey implements Key {
    public final Object value;

    public ObjectKey(@NonNull Object object) {
        // A null argument fails here with NullPointerException rather than later in hashing or
        // equals.
        this.value = Objects.requireNonNull(object, "Argument must not be null");
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // CHARSET is the constant inherited from Key. Two values with the same toString text give
        // the same digest even when equals says they differ.
        messageDigest.update(value.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + value + '}';
    }
}
