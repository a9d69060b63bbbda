// Helpers of the native-library stand-ins in this package (Robolectric shadows): plain copies of an input.
package nativestubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.lang.reflect.Array;

final class NativeStandIns {
    private NativeStandIns() {
    }

    /** Copies src's pixels into dst, scaled when the sizes differ. */
    static void copy(Bitmap src, Bitmap dst) {
        if (src == null || dst == null || src == dst) return;
        int w = src.getWidth(), h = src.getHeight();
        if (w == dst.getWidth() && h == dst.getHeight()) {
            int[] px = new int[w * h];
            src.getPixels(px, 0, w, 0, 0, w, h);
            dst.setPixels(px, 0, w, 0, 0, w, h);
        } else {
            new Canvas(dst).drawBitmap(src, null, new Rect(0, 0, dst.getWidth(), dst.getHeight()), null);
        }
    }

    /** An empty array of the named class: a detector that found nothing. */
    static Object emptyArray(String className) {
        try {
            return Array.newInstance(Class.forName(className, false, NativeStandIns.class.getClassLoader()), 0);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
