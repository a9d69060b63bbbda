/*
 * Tests whether value minus offset is a whole multiple of the smaller of two divisors; both kinds
 * run the same test.
 */
package app.thumb;

import androidx.core.util.Supplier;

public final class ModuloSupplier implements Supplier<Boolean> {
    public final int kind;
    public final long value;
    public final long offset;
    public final long divisorA;
    public final long divisorB;

    public ModuloSupplier(long value, long offset, long divisorA, long divisorB, int kind) {
        this.kind = kind;
        this.value = value;
        this.offset = offset;
        this.divisorA = divisorA;
        this.divisorB = divisorB;
    }

    @Override
    public Boolean get() {
        switch (kind) {
            case 0:

                // Value 1500, offset 500 and divisors 250 and 400 give 1000 % 250 = 0, which is
                // true; a smaller divisor of 0 throws ArithmeticException.
                return (value - offset) % Math.min(divisorA, divisorB) == 0;
            default:

                return (value - offset) % Math.min(divisorA, divisorB) == 0;
        }
    }
}
