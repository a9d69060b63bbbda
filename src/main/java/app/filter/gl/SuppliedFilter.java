/*
 * A Supplier that returns the FrameOutput given at construction on each get(). kind is kept, but
 * the switches in both the constructor and get() give the same result for every value, so kind
 * does not change behaviour.
 */
package app.filter.gl;

import androidx.core.util.Supplier;

import glcore.FrameOutput;

public final class SuppliedFilter implements Supplier {
    public final int kind;
    public final FrameOutput filter;
    public SuppliedFilter(FrameOutput filter, int kind) {
        this.kind = kind;
        switch (kind) {
            case 0:
                this.filter = filter;
                break;
            case 1:
            default:
                this.filter = filter;
                break;
        }
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return this.filter;
            case 1:
                return this.filter;
            default:
                return this.filter;
        }
    }
}
