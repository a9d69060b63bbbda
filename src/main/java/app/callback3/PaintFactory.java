/*
 * Translates the canvas by respWidth and by height divided by offset, then scales it by w and h,
 * and returns a new Paint whose flags are anchorTextFlags. For example, height 100 and offset 2
 * shift the canvas down 50.
 */
package app.callback3;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class PaintFactory {

    public static Paint createTransformedPaint(float height, float offset, Canvas canvas, float respWidth, float w, float h, int anchorTextFlags) {
        // 平移画布
        canvas.translate(respWidth, height / offset);
        // 缩放画布
        canvas.scale(w,h);

        Paint textPaint = new Paint();
        textPaint.setFlags(anchorTextFlags);

        return textPaint;
    }

}
