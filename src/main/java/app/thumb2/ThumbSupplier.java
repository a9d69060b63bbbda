/*
 * A Supplier whose get always throws, because throwing null raises a NullPointerException.
 */
package app.thumb2;

import androidx.core.util.Supplier;

public final class ThumbSupplier implements Supplier {

    @Override public final Object get() {
        throw null;
    }
}
