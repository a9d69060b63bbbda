/*
 * A RelativeLayout that shows its children only inside a chat-bubble shape. The constructor sizes
 * the mask from the screen and picks one of two nine-patch bubble images by the view's tag.
 * dispatchDraw draws the children into an offscreen layer and then draws the bubble over them with
 * DST_IN, so only pixels under opaque parts of the bubble survive. setRatio resizes the mask and
 * redraws.
 */
package com.prilaren.feedback.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.weltetec.moledetect.R;

public class BubbleMaskFrame extends RelativeLayout {
    public Paint maskPaint;
    public Bitmap bubbleBitmap;

    public int halfWidth;
    public int defaultHeight;

    public int width;
    public int height;

    public BubbleMaskFrame(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The mask starts at half the screen width and a quarter of its height.
        halfWidth = outMetrics.widthPixels / 2;
        height = defaultHeight = outMetrics.heightPixels / 4;
        width = halfWidth;

        // The tag must be a numeric string set before this runs; a missing or non-numeric tag
        // makes parseInt throw NumberFormatException. "0" picks the first bubble and any other
        // number picks the second.
        String bubble = (String) getTag();
        if (Integer.parseInt(bubble) == 0) {
            bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_bubble1);
        } else {
            bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_bubble2);
        }

        Paint paint = new Paint();
        paint.setColor(0xffff0000);

        maskPaint = new Paint();
        // keep the children only where the bubble is opaque
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The offscreen layer gives DST_IN only the children's pixels to mask, rather than
        // whatever is already on the canvas.
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        // The mask covers only a width-by-height box at the top-left corner, not the whole view.
        final Rect destination = new Rect(0, 0, width, height);

        // The drawable must be a nine-patch so getNinePatchChunk yields the stretch regions used
        // when scaling to the destination box.
        NinePatch p = new NinePatch(bubbleBitmap, bubbleBitmap.getNinePatchChunk(), null);
        p.draw(canvas, destination, maskPaint);
    }

    /**
     * ratio is width over height. On a 1080x1920 screen, 2.0 gives 540x270, 0.5 gives 240x480, and
     * 1.0 or any ratio at or below zero gives 480x480.
     */
    public void setRatio(double ratio) {
        if (ratio <= 0) {
            ratio = 1.0;
        }
        if (ratio > 1.0) {
            width = halfWidth;
            height = (int) (width / ratio);
        } else {
            height = defaultHeight;
            width = (int) (height * ratio);
        }
        invalidate();
    }
}
