/*
 * Mode 0 refreshes the crop controller while the activity is still alive. Any other mode performs
 * the crop. It maps the on-screen crop rectangle through the inverse of the activity's display
 * matrix and expresses it as fractions of the displayed bitmap rectangle. It then applies those
 * fractions to the original image, decoded within ResizeOption.maxEdge, clamps the pixel box, and
 * saves the result as a PNG in the temp directory. Decoding and file writing run wherever run is
 * called; only the final TaskRunnable is posted to the main thread, carrying the normalized
 * rectangle and the file path.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.resize.ResizeOption;
import app.task4.TaskRunnable;

import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.util.BitmapFileUtil;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.GeometryUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;

public final class CropEditTask implements Runnable {

    public final int mode;
    public final CropEditActivity activity;

    public CropEditTask(CropEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CropEditActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.ivTransparent.cropController.refresh();
                }
                break;
            }
            default:
                CropEditActivity activity = this.activity;
                // The cropped rect and the bitmap rect are both in view coordinates, before the
                // inverse mapping.
                RectF rectF = activity.ivTransparent.getCroppedRect();
                RectF rectF1 = activity.ivTransparent.getBitmapRect();
                float left = rectF.left;
                float top = rectF.top;
                float right = rectF.width() + left;
                float top2 = rectF.top;
                float bottom = top2 + rectF.height();
                float[] mapedStart = new float[2];
                float[] mapedEnd = new float[2];
                Matrix matrix = new Matrix();
                // Inverting the display matrix undoes the zoom and pan. If the matrix cannot be
                // inverted, invert returns false and the new identity matrix is used unchanged.
                activity.matrix.invert(matrix);
                matrix.mapPoints(mapedStart, new float[]{left, top});
                matrix.mapPoints(mapedEnd, new float[]{right, bottom});
                rectF = new RectF(mapedStart[0], mapedStart[1], mapedEnd[0], mapedEnd[1]);
                // Normalizing makes the crop independent of display size, e.g. a mapped left of 50
                // and width 200 on a 400-wide bitmap rect give x 0.125 and width 0.5.
                GeometryUtil.FloatRect floatRect = new GeometryUtil.FloatRect(rectF.left / rectF1.width(), rectF.top / rectF1.height(), rectF.width() / rectF1.width(), rectF.height() / rectF1.height());
                Bitmap origin = BitmapUtil.decodeBitmapWithinBounds(activity.imagePath, ResizeOption.maxEdge);
                // The fractions are applied to the decoded image, e.g. x 0.125 and width 0.5 on a
                // 2000-pixel-wide image give x 250 and w 1000.
                int x = (int) (floatRect.x * origin.getWidth());
                int y = (int) (floatRect.y * origin.getHeight());
                int w = (int) (floatRect.width * origin.getWidth());
                int h = (int) (floatRect.height * origin.getHeight());
                // x and y are clamped into [0, size]. A negative width or height becomes 1, and
                // anything larger than the image is capped at the full image size.
                if (x < 0) {
                    x = 0;
                }
                if (x > origin.getWidth()) {
                    x = origin.getWidth();
                }
                if (y < 0) {
                    y = 0;
                }
                if (y > origin.getHeight()) {
                    y = origin.getHeight();
                }
                if (w < 0) {
                    w = 1;
                }
                if (w > origin.getWidth()) {
                    w = origin.getWidth();
                }
                if (h < 0) {
                    h = 1;
                }
                if (h > origin.getHeight()) {
                    h = origin.getHeight();
                }
                Bitmap croped = BitmapUtil.cropBitmap(origin, x, y, w, h, true);
                String resultPath = MediaUtil.tempDir + BitmapFileUtil.createTimeStampName() + ".png";
                BitmapFileUtil.saveBitmapAsPng(croped, resultPath);
                // The cropped bitmap is recycled right after saving, because only the file path is
                // passed on.
                croped.recycle();
                HandlerUtil.runOnMainDelayed(new TaskRunnable(activity, floatRect, resultPath), 0);
                break;
        }
    }
}
