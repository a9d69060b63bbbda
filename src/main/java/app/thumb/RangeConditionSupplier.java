package app.thumb;

import androidx.core.util.Supplier;

/**
 * Checks that a grid edge moved by a whole number of old steps, so a walk from the old edge in
 * oldGap steps lands on the new one. Kind 0 takes the new start and the old start, kind 1 the old
 * end and the new end: far must not be below near and far - near must divide by oldGap. gap is
 * the new grid's step, kept for the failure report.
 */
public final class RangeConditionSupplier implements Supplier<Boolean> {

    public final long far;
    public final long near;
    public final long oldGap;
    public final long gap;
    public final int kind;

    public RangeConditionSupplier(long far, long near, long oldGap, long gap, int kind) {
        this.far = far;
        this.near = near;
        this.oldGap = oldGap;
        this.gap = gap;
        this.kind = kind;
    }

    @Override
    public Boolean get() {
        return far >= near && (far - near) % oldGap == 0;
    }

    @Override
    public String toString() {
        return "RangeConditionSupplier{kind=" + kind + ", far=" + far + ", near=" + near + ", oldGap=" + oldGap
                + ", gap=" + gap + '}';
    }
}
