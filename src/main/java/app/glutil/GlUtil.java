package app.glutil;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import render.filter.GlBufferUtil;

/**
 * GL helpers of the beauty stages: identity matrices, bitmap textures, pixel read-back and aspect
 * fitting.
 */
public class GlUtil {

    /** Identity 4x4 matrix. */
    public static final float[] DEFAULT_MATRIX = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };
    /** Identity 4x4 matrix for texture coordinates. */
    public static final float[] DEFAULT_COORDS = DEFAULT_MATRIX.clone();

    /**
     * The bitmap as a new texture; 0 when GL gives none.
     */
    public static int loadTexture(Bitmap bitmap) {
        return GlBufferUtil.createTexture(bitmap);
    }

    /**
     * The bound framebuffer's area as a bitmap, turned upside down when flip is set.
     */
    public static Bitmap readPixels(int x, int y, int width, int height, boolean flip) {
        Bitmap bitmap = GlBufferUtil.readBitmap(x, y, width, height);
        if (!flip) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(1f, -1f);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (flipped != bitmap) {
            bitmap.recycle();
        }
        return flipped;
    }

    /**
     * The bound framebuffer's width x height area from its origin as a bitmap.
     */
    public static Bitmap createBitmap(int width, int height, boolean flip) {
        return readPixels(0, 0, width, height, flip);
    }

    /**
     * The largest rect of the given width/height ratio centred in width x height.
     */
    public static RectF computeFitRect(int width, int height, float ratio, float epsilon) {
        return gl.GlUtil.fitRect(width, height, ratio, epsilon);
    }
}
