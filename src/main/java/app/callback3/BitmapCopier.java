/*
 * Copies a bitmap using another bitmap's pixel config and the given mutability, then appends the
 * copy to the list.
 */
package app.callback3;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class BitmapCopier {
    public static void copyBitmapToList(Bitmap configSource, Bitmap source, boolean isMutable, ArrayList list) {
        list.add(source.copy(configSource.getConfig(), isMutable));
    }
}
