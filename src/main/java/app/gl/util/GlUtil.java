package app.gl.util;

import android.graphics.RectF;

/**
 * Aspect fitting for the video drawer's viewport.
 */
public class GlUtil {

    /**
     * The largest rect of the given width/height ratio centred in width x height.
     */
    public static RectF fitRect(int width, int height, float ratio, float epsilon) {
        return gl.GlUtil.fitRect(width, height, ratio, epsilon);
    }
}
