/*
 * Blurs a round area around a touch point of a bitmap in software. applyRadialBlur cuts a square
 * slice around the point. radialBlurPixal then blends each pixel inside a disc at the slice centre
 * toward the mean of four pixels sampled on the slice's axes. The blended slice is drawn back onto
 * a copy of the bitmap, and sampleColorClamped reads each packed pixel, clamped to the slice, as
 * four byte channels.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.gfx.IntRect;

public class RadialBlurUtil {
    /**
     * Returns a new bitmap. On any Throwable, including running out of memory, it returns the
     * input, or its mutable copy if one was made.
     */
    public static Bitmap applyRadialBlur(Bitmap bitmap, int touchPointX, int touchPointY, int radius) {
        try {

            if (!bitmap.isMutable()) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            // Scales the radius by the screen width over the bitmap width: radius 100 with a 1080
            // px screen and a 2160 px wide bitmap gives 50.
            int radiuss = (int) ((float) (radius * AppUtils.getScreenWidth()) / bitmap.getWidth());
            int sliceSize = (int) (radiuss * 1.5F);
            // The slice reaches 1.5 radii on each side of the touch point. With radius 50, a touch
            // at (40, 300) starts the slice at (0, 225). A slice clamped at an edge like this puts
            // the disc centre, which is the slice centre, away from the touch point.
            touchPointX = Math.max(touchPointX - sliceSize, 0);
            touchPointY = Math.max(touchPointY - sliceSize, 0);
            sliceSize = sliceSize * 2;
            // Where 3 radii would pass the bitmap edge, the size becomes the remaining width or
            // height.
            int intWidth = touchPointX + sliceSize < bitmap.getWidth() ? sliceSize : bitmap.getWidth() - touchPointX;
            int intHeight = touchPointY + sliceSize < bitmap.getHeight() ? sliceSize : bitmap.getHeight() - touchPointY;

            Bitmap shape = Bitmap.createBitmap(bitmap, touchPointX, touchPointY, intWidth, intHeight);

            // get bitmap pixel
            int[] pix = new int[shape.getWidth() * shape.getHeight()];
            shape.getPixels(pix, 0, shape.getWidth(), 0, 0, shape.getWidth(), shape.getHeight());

            // apply blur radially on the pixels array
            radialBlurPixal(shape, pix, radiuss);

            // get result bitmap
            Bitmap blurredBitmap = Bitmap.createBitmap(shape.getWidth(), shape.getHeight(), Bitmap.Config.ARGB_8888);
            blurredBitmap.setPixels(pix, 0, shape.getWidth(), 0, 0, shape.getWidth(), shape.getHeight());

            // draw the blurred slice onto a copy using xfermode
            Bitmap blurredBitmapCycle = bitmap.copy(bitmap.getConfig(), true);
            Canvas canvas = new Canvas(blurredBitmapCycle);

            Paint paint = new Paint();
            // SRC_IN draws the slice only where the copy already has alpha and multiplies the two
            // alphas, so transparent areas stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(blurredBitmap, touchPointX, touchPointY, paint);

            return blurredBitmapCycle;

        } catch (Throwable e) {
            return bitmap;
        }
    }

    public static void radialBlurPixal(Bitmap mBitmap, int[] pixal, int radiuss) {
        // get bitmap center point
        Point centerPoint = new Point(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2);

        IntRect original, sampleRight, sampleLeft, sampleDown, sampleUp;
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int count = 4;
        int meanLeft, meanTop, meanRight, meanBottom;
        float ratio;
        for (int i = 0; i < mBitmap.getWidth(); i++) {
            for (int j = 0; j < mBitmap.getHeight(); j++) {
                original = sampleColorClamped(pixal, i, j, mBitmap.getWidth(), mBitmap.getHeight());

                float dis = (float) Math.sqrt((i - mBitmap.getWidth() / 2f)
                        * (i - mBitmap.getWidth() / 2f)
                        + (j - mBitmap.getHeight() / 2f)
                        * (j - mBitmap.getHeight() / 2f));

                if (dis < radiuss) {
                    // The four samples sit 1.3 radii from the centre on the horizontal and
                    // vertical axes, clamped into the slice, and do not depend on i or j.
                    float sampleOffset = radiuss * 1.3f;
                    sampleRight = sampleColorClamped(pixal, (int) (centerPoint.x + sampleOffset), centerPoint.y, mBitmap.getWidth(), mBitmap.getHeight());
                    sampleLeft = sampleColorClamped(pixal, (int) (centerPoint.x - sampleOffset), centerPoint.y, mBitmap.getWidth(), mBitmap.getHeight());
                    sampleDown = sampleColorClamped(pixal, centerPoint.x, (int) (centerPoint.y + sampleOffset), mBitmap.getWidth(), mBitmap.getHeight());
                    sampleUp = sampleColorClamped(pixal, centerPoint.x, (int) (centerPoint.y - sampleOffset), mBitmap.getWidth(), mBitmap.getHeight());
                    meanLeft = (sampleRight.left + sampleLeft.left + sampleDown.left + sampleUp.left) / count;
                    meanTop = (sampleRight.top + sampleLeft.top + sampleDown.top + sampleUp.top) / count;
                    meanRight = (sampleRight.right + sampleLeft.right + sampleDown.right + sampleUp.right) / count;
                    meanBottom = (sampleRight.bottom + sampleLeft.bottom + sampleDown.bottom + sampleUp.bottom) / count;

                    // The result is original times ratio plus mean times (1 - ratio). With radiuss
                    // 100, a pixel 25 away has ratio 0.25, so a channel of 200 with mean 80
                    // becomes 50 + 60 = 110, and the exact centre takes the plain mean.
                    ratio = dis / radiuss;

                    // Only the left, top and right fields are blended; bottom is written back
                    // unchanged.
                    original.left = (int) (original.left * ratio);
                    original.top = (int) (original.top * ratio);
                    original.right = (int) (original.right * ratio);

                    original.left += (int) (meanLeft * (1.0f - ratio));
                    original.top += (int) (meanTop * (1.0f - ratio));
                    original.right += (int) (meanRight * (1.0f - ratio));

                    // write back only inside the bitmap bounds
                    if (i >= 0 && j >= 0 && i <= w - 1 && j <= h - 1) {
                        // Repacks the fields from the highest byte down in the order bottom, left,
                        // top, right.
                        pixal[w * j + i] = original.bottom << 24 | original.left << 16 | original.top << 8 | original.right;
                    }
                }
            }
        }
    }

    /**
     * Clamps x to 0..w-1 and y to 0..h-1 before indexing, so a sample at x = -5 reads column 0.
     */
    public static IntRect sampleColorClamped(int[] data, int x, int y, int w, int h) {
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        int maxW = w - 1;
        int maxH = h - 1;
        if (y > maxH) {
            y = maxH;
        }
        if (x > maxW) {
            x = maxW;
        }
        int index = (y * w) + x;
        // Splits the ARGB pixel into red (top), green (bottom), blue (right) and alpha (left),
        // which then feed the IntRect constructor.
        int top = ((data[index] >> 16) & 0xff);
        int bottom = ((data[index] >> 8) & 0xff);
        int right = (data[index] & 0xff);
        int left = ((data[index] >> 24) & 0xff);
        return new IntRect(top, bottom, right, left, 2);
    }
}
