/*
 * Renders a collage of photos into one PNG file. It paints a white canvas of the group's size,
 * then decodes each photo's edited file and center-crops it into its layer's rectangle. Layer
 * positions are fractions of the canvas, and each is inset by 30px and opened back by 15px on
 * shared sides. A layout of exactly two layers takes a separate branch that masks each photo with
 * a slanted four-sided path. The file is saved in the temp media directory, and if the activity is
 * still alive, its path and the photos go to a TaskRunnable posted on the main thread.
 */
package app.album.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.bean.collage.CollageGroup;
import com.velnoza.enhancefox.bean.collage.CollageLayer;
import com.velnoza.enhancefox.bean.collage.CollageLayout;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.util.BitmapFileUtil;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;

import app.callback3.FloatMath;
import app.task4.TaskRunnable;

import java.util.ArrayList;

public final class CollageRenderTask implements Runnable {
    public final AlbumDetailActivity activity;
    public final CollageGroup group;
    /**
     * The first layerCount entries of layout.layers and of photos are read by index, so both must
     * hold at least that many.
     */
    public final int layerCount;
    public final CollageLayout layout;
    /**
     * Raw list; each element is cast to AlbumPhoto, and its editPath is decoded.
     */
    public final ArrayList photos;

    public CollageRenderTask(AlbumDetailActivity activity, CollageGroup group, int layerCount, CollageLayout layout, ArrayList photos) {
        this.activity = activity;
        this.group = group;
        this.layerCount = layerCount;
        this.layout = layout;
        this.photos = photos;
    }

    @Override
    public final void run() {
        AlbumDetailActivity activity = this.activity;
        CollageGroup group = this.group;
        int layerCount = this.layerCount;
        CollageLayout layout = this.layout;
        ArrayList photos = this.photos;

        int width = group.width;
        int height = group.height;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill shows through the gaps that the padding leaves between photos.
        canvas.drawColor(Color.parseColor("#FFFFFF"));
        if (layerCount != 2) {
            for (int index = 0; index < layerCount; index++) {
                CollageLayer layer = layout.layers.get(index);
                Bitmap source = BitmapUtil.decodeRotatedFile(((AlbumPhoto) photos.get(index)).editPath);
                float x = layer.x;
                float canvasWidth = width;
                float y = layer.y;
                float canvasHeight = height;
                // The layer's fractional edges are scaled to pixels. For example, x=0.5 and w=0.5
                // on a 1000px canvas give layerRight = 1000.
                int layerRight = (int) ((layer.w + x) * canvasWidth);
                int layerBottom = (int) ((y + layer.h) * canvasHeight);
                // 30px padding, halved on sides shared with another layer
                int left = (int) (x * canvasWidth) + 30;
                int top = (int) (y * canvasHeight) + 30;
                int right = layerRight - 30;
                int bottom = layerBottom - 30;
                // Example on a 1000px-wide canvas: a layer with x=0 and w=0.5 spans 0..500, and
                // the inset gives 30..470. If it is flagged isPartRight, right becomes 485, and
                // its neighbour starts at 500+30-15 = 515. That leaves a 30px gap between the two,
                // the same as the outer margin.
                if (layer.isPartLeft) {
                    left -= 15;
                }
                if (layer.isPartTop) {
                    top -= 15;
                }
                if (layer.isPartRight) {
                    right += 15;
                }
                if (layer.isPartBottom) {
                    bottom += 15;
                }
                int destWidth = right - left;
                int destHeight = bottom - top;
                // center-crop the source to the aspect ratio of the destination
                Rect rect = new Rect();
                // The destination's height-to-width ratio is compared with the source's to decide
                // which source dimension is trimmed.
                float ratio = destHeight * 1.0F / destWidth;
                // When the destination is proportionally taller than the source, the full source
                // height is kept and the width is trimmed evenly on both sides. Example: a
                // 4000x3000 source into a square destination (ratio 1.0) gives
                // left=(4000-3000)/2=500 and right=(3000+4000)/2=3500.
                if (ratio > source.getHeight() * 1.0F / source.getWidth()) {
                    rect.top = 0;
                    rect.left = (int) (source.getWidth() - source.getHeight() * 1.0F / ratio) / 2;
                    float sourceWidth = source.getWidth();
                    rect.right = (int) (source.getHeight() * 1.0F / ratio + sourceWidth) / 2;
                    rect.bottom = source.getHeight();
                } else {
                    rect.top = (int) (source.getHeight() - source.getWidth() * 1.0F * ratio) / 2;
                    rect.left = 0;
                    rect.right = source.getWidth();
                    float sourceHeight = source.getHeight();
                    rect.bottom = (int) FloatMath.multiplyAndAdd(source.getWidth(), 1.0F, ratio, sourceHeight) / 2;
                }
                canvas.drawBitmap(source, rect, new RectF(left, top, right, bottom), new Paint());
                // Each decoded photo is recycled right after it is drawn, so at most one source
                // bitmap is held alongside the canvas bitmap.
                source.recycle();
            }
        } else {
            for (int index = 0; index < layerCount; index++) {
                CollageLayer layer = layout.layers.get(index);
                Bitmap source = BitmapUtil.decodeRotatedFile(((AlbumPhoto) photos.get(index)).editPath);
                float x = layer.x;
                float canvasWidth = width;
                int left = (int) (x * canvasWidth);
                float y = layer.y;
                float canvasHeight = height;
                int top = (int) (y * canvasHeight);
                float layerWidth = layer.w;
                float layerHeight = layer.h;
                int right = (int) ((layerWidth + x) * canvasWidth);
                int bottom = (int) ((y + layerHeight) * canvasHeight);
                // center-crop the source to the aspect ratio of the layer
                Rect rect = new Rect();
                // Here the ratio comes from the layer's pixel size before padding is applied, with
                // each side truncated to int first. The padded destination used in the other
                // branch is not used.
                float ratio = (int) (layerHeight * canvasHeight) * 1.0F / (int) (layerWidth * canvasWidth);
                if (ratio > source.getHeight() * 1.0F / source.getWidth()) {
                    rect.top = 0;
                    rect.left = (int) (source.getWidth() - source.getHeight() / ratio) / 2;
                    float sourceWidth = source.getWidth();
                    rect.right = (int) (source.getHeight() / ratio + sourceWidth) / 2;
                    rect.bottom = source.getHeight();
                } else {
                    rect.top = (int) (source.getHeight() - source.getWidth() * ratio) / 2;
                    rect.left = 0;
                    rect.right = source.getWidth();
                    float sourceHeight = source.getHeight();
                    rect.bottom = (int) (source.getWidth() * ratio + sourceHeight) / 2;
                }
                // Padding is applied only after the crop rectangle is computed, using the same
                // 30px inset and 15px shared-side rule.
                left += 30;
                top += 30;
                right -= 30;
                bottom -= 30;
                if (layer.isPartLeft) {
                    left -= 15;
                }
                if (layer.isPartTop) {
                    top -= 15;
                }
                if (layer.isPartRight) {
                    right += 15;
                }
                if (layer.isPartBottom) {
                    bottom += 15;
                }
                RectF destRect = new RectF(left, top, right, bottom);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // An offscreen layer is needed so that SRC_IN composites the photo only against
                // the path drawn inside this layer. Without it, the photo would composite against
                // the white background or the other photo.
                int saveLayer = canvas.saveLayer(0.0F, 0.0F, group.width, group.height, paint);
                // two layers are split by a slanted edge; the path masks the photo
                Path path = new Path();
                // The first photo keeps its left edge and loses its lower-right corner. Example:
                // with top=30 and bottom=470, (440/11)*2 = 80, so the right edge ends at 390. The
                // division is integer division.
                if (index == 0) {
                    path.moveTo(left, top);
                    path.lineTo(left, bottom);
                    path.lineTo(right, bottom - (bottom - top) / 11 * 2);
                    path.lineTo(right, top);
                } else {
                    path.moveTo(right, top);
                    path.lineTo(right, bottom);
                    path.lineTo(left, bottom);
                    path.lineTo(left, (bottom - top) / 11 * 2 + top);
                }
                path.close();
                canvas.drawARGB(0, 0, 0, 0);
                canvas.drawPath(path, paint);
                // SRC_IN keeps photo pixels only where the path was painted, which clips the photo
                // to the slanted shape.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(source, rect, destRect, paint);
                source.recycle();
                paint.setXfermode(null);
                // Restoring the saved count composites the masked layer back onto the collage
                // canvas. The xfermode is cleared first so the paint is back in its default state.
                canvas.restoreToCount(saveLayer);
            }
        }
        // The file name comes from a timestamp inside the temp media directory.
        String path = MediaUtil.tempDir + BitmapFileUtil.createTimeStampName() + ".png";
        BitmapFileUtil.saveBitmapAsPng(bitmap, path);
        // If the activity is finishing or destroyed, the PNG stays on disk but nothing is handed
        // on.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            // A zero delay still posts the handoff to the main thread instead of running it on
            // this one.
            HandlerUtil.runOnMainDelayed(new TaskRunnable(activity, path, photos), 0L);
        }
    }
}
