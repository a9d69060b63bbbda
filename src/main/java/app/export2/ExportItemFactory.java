/*
 * Shared Supplier whose get builds a new, empty ExportSource.Item on each call, for callers
 * needing an item factory.
 */
package app.export2;

import androidx.core.util.Supplier;

import com.prilaren.vavcomposition.export.ExportSource;

public final class ExportItemFactory implements Supplier<ExportSource.Item> {

    public static final ExportItemFactory instance = new ExportItemFactory();

    @Override
    public ExportSource.Item get() {
        return new ExportSource.Item();
    }
}
