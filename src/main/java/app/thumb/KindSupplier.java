package app.thumb;

import androidx.core.util.Supplier;


/**
 * Raw supplier, so callers cast the result. Kind 0 creates a CacheKey, and any other kind creates
 * a ThumbCache.ThumbValue.
 */
public final class KindSupplier implements Supplier {
    public static final KindSupplier KEY_KIND = new KindSupplier(0);
    public static final KindSupplier VALUE_KIND = new KindSupplier(1);

    public final int kind;

    public KindSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return new ThumbCache.CacheKey();
            default:
                return new ThumbCache.ThumbValue();
        }
    }
}
