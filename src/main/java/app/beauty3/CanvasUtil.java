/*
 * Wraps a bitmap in a Canvas that is already filled with one color. Callers use this for mask
 * backgrounds and padding.
 */
package app.beauty3;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class CanvasUtil {
    
    public static Canvas createCanvas(Bitmap bitmap, int color) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        return canvas;
    }
}
