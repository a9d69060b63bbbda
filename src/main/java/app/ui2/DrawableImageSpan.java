/*
 * Image span that centers its drawable on the middle of the surrounding text rather than the
 * baseline: getSize reshapes the line metrics around the text center and draw translates the
 * drawable to that same center.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class DrawableImageSpan extends ImageSpan {

    /**
     * Caches the drawable between draws; once the reference is cleared, draw fetches it again.
     */
    public WeakReference<Drawable> drawableRef;

    public DrawableImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        Drawable b = null;
        if (drawableRef != null) {
            b = drawableRef.get();
        }
        if (b == null) {
            b = getDrawable();
            drawableRef = new WeakReference<Drawable>(b);
        }
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Text center is baseline plus descent minus half the font height, and subtracting half
        // the drawable height gives its top; y 100, ascent -30, descent 10 and a 24 px drawable
        // give 100 + 10 - 20 - 12 = 78.
        int transY = y + fm.descent - (fm.descent - fm.ascent) / 2
                - (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int centerY = fmPaint.ascent + fontHeight / 2;

            // Makes the line span the drawable around the text center; with ascent -30, descent 10
            // and height 24, centerY is -10, ascent -22 and descent 2.
            fm.ascent = centerY - (rect.bottom - rect.top) / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + (rect.bottom - rect.top) / 2;
            fm.descent = fm.bottom;
        }
        // The width reported is the right edge of the drawable's bounds.
        return rect.right;
    }
}
