package app.segment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Size of the portrait canvas and the shared mask bitmap of portrait detection, with the segment
 * and skin reads of one face texture.
 */
public final class PortraitConfig {
    public static int width;
    public static int height;
    public static Bitmap maskBitmap;

    private PortraitConfig() {
    }

    /** Portrait detection needs a canvas size. */
    public static boolean isEnabled() {
        return width > 0 && height > 0;
    }

    /** Contour points of the texture (or of rect in it); null on failure. */
    public static float[] getSegmentData(int samplerId, Rect rect) {
        SegmentationProcessor processor = new SegmentationProcessor(width, height);
        try {
            return processor.detectContours(samplerId, rect);
        } finally {
            processor.release();
        }
    }

    /** Landmark points of the texture (or of rect in it); null on failure. */
    public static float[] getSkinData(int samplerId, Rect rect) {
        SegmentationProcessor processor = new SegmentationProcessor(width, height);
        try {
            return processor.detectPoints(samplerId, rect);
        } catch (RuntimeException e) {
            return null;
        } finally {
            processor.release();
        }
    }

    /**
     * The mask drawn at width x height with the points marked on it. points lead with their count,
     * then x,y pairs in -1..1 with y pointing up.
     */
    public static Bitmap blendMask(Bitmap mask, float[] points, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (mask != null && !mask.isRecycled()) {
            canvas.drawBitmap(mask, null, new Rect(0, 0, width, height), null);
        }
        if (points != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFFFFFFFF);
            for (int i = 1; i + 1 < points.length; i += 2) {
                float x = (points[i] + 1f) / 2f * width;
                float y = (1f - points[i + 1]) / 2f * height;
                canvas.drawCircle(x, y, 2f, paint);
            }
        }
        return out;
    }
}
