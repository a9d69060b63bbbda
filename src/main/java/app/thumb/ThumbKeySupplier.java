/*
 * Returns a new, empty ThumbValue on each get; ThumbCache fills its value pool with it.
 */
package app.thumb;

import androidx.core.util.Supplier;

public final class ThumbKeySupplier implements Supplier<ThumbCache.ThumbValue> {
    public static final ThumbKeySupplier INSTANCE = new ThumbKeySupplier();

    @Override
    public ThumbCache.ThumbValue get() {
        return new ThumbCache.ThumbValue();
    }
}
