/*
 * Mutable holder of a start, end and gap that compares, hashes and prints by those three fields.
 */
package app.thumb;

import java.util.Arrays;

/**
 * range and gap.
 */
public final class RangeAndGap {

    public long start;
    public long end;
    public long gap;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RangeAndGap that = (RangeAndGap) o;
        // Each long widens to double before Double.compare.
        return Double.compare(that.start, start) == 0 && Double.compare(that.end, end) == 0 && Double.compare(that.gap, gap) == 0;
    }

    @Override
    public int hashCode() {
        // Boxes the fields as Long in start, end, gap order; changing a field after the object is
        // used as a hash key changes this value.
        return Arrays.hashCode(new Object[]{
                start, end, gap
        });
    }

    @Override
    public String toString() {
        return "RangeAndGap{" +
                "start=" + start +
                ", end=" + end +
                ", gap=" + gap +
                '}';
    }
}
