/*
 * A Supplier whose get() returns the wrapped texture's obtain() result; kind is stored, but every
 * value takes the default branch.
 */
package app.filter.gl;

import androidx.core.util.Supplier;

import glcore.BaseTexture;

public final class FilterSupplier implements Supplier {
    public final int kind;
    public final BaseTexture texture;
    public FilterSupplier(BaseTexture texture, int kind) {
        this.kind = kind;
        this.texture = texture;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default:
                return this.texture.obtain();
        }
    }
}
