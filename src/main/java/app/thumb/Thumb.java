/*
 * Thumbnail record whose equality, hash and ordering all use realTime alone, so thumbs with
 * different start or end but the same realTime count as equal; its bitmap lives in a pooled entry,
 * and no entry means not loaded.
 */
package app.thumb;

import android.graphics.Bitmap;

import app.thumb.pool.ThumbPool;

import java.util.Arrays;

/**
 * sorted thumb.
 */
public class Thumb implements Comparable {

    /**
     * pooled entry.
     */
    public ThumbPool.PooledThumb cacheEntry;
    public final long start;
    public long end;
    public float ratio;
    public long realTime;

    public Bitmap getBitmap() {
        // Returns null when no pooled entry is attached; otherwise the entry's value is cast to
        // Bitmap.
        return cacheEntry == null ? null : (Bitmap) cacheEntry.value;
    }

    public boolean isLoaded() {
        return cacheEntry != null;
    }

    @Override
    public int compareTo(Object o) {
        // The raw Comparable cast throws ClassCastException for an argument that is not a Thumb;
        // order is ascending realTime.
        Thumb thumb = (Thumb) o;
        return Long.compare(this.realTime, thumb.realTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Thumb thumb = (Thumb) o;
        return realTime == thumb.realTime;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{
                realTime
        });
    }

    @Override
    public String toString() {
        return "Thumb{" +
                ", realT=" + realTime +
                '}';
    }

    public Thumb() {
        this(Long.MIN_VALUE, Long.MIN_VALUE);
    }

    public Thumb(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
