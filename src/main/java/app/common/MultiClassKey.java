/*
 * Holds up to three Class objects as a composite key whose equals and hashCode agree. first and
 * second must match by equals, and third may be null on both sides. Because the fields are public
 * and mutable, a key changed after it was put into a hash-based map can no longer be found there.
 */
package app.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A key consisting of multiple {@link Class} objects.
 */
public class MultiClassKey {
    public Class<?> first;
    public Class<?> second;
    public Class<?> third;

    /**
     * Empty constructor.
     */
    public MultiClassKey() {
    }

    public MultiClassKey(@NonNull Class<?> first, @NonNull Class<?> second, @Nullable Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes instead of using instanceof, so an instance of a subclass never
        // equals a MultiClassKey.
        if (o == null || MultiClassKey.class != o.getClass()) {
            return false;
        }

        MultiClassKey that = (MultiClassKey) o;

        // first and second are dereferenced without null checks, so a key built with the empty
        // constructor throws NullPointerException here and in hashCode.
        if (!first.equals(that.first)) {
            return false;
        }
        if (!second.equals(that.second)) {
            return false;
        }

        if (!HashCodeHelper.bothNullOrEqual(third, that.third)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        // A null third contributes 0, which matches the null-tolerant comparison in equals.
        result = 31 * result + (third != null ? third.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MultiClassKey{"
                + "first=" + first
                + ", second=" + second
                + '}';
    }
}
