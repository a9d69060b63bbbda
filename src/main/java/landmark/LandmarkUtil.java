package landmark;

import android.graphics.PointF;

/** Point helpers for landmark arrays of interleaved x,y floats. */
public final class LandmarkUtil {

    private LandmarkUtil() {
    }

    /** Point index of an interleaved x,y array. */
    public static PointF getPoint(float[] points, int index) {
        return new PointF(points[index * 2], points[index * 2 + 1]);
    }

    /**
     * Catmull-Rom point between p[1] (t = 0) and p[2] (t = 1); p[0] and p[3] shape the curve.
     * Repeating an end point gives the curve's open ends.
     */
    public static PointF interpolate(PointF[] p, float t) {
        float t2 = t * t;
        float t3 = t2 * t;
        float x = 0.5F * (2F * p[1].x + (p[2].x - p[0].x) * t
                + (2F * p[0].x - 5F * p[1].x + 4F * p[2].x - p[3].x) * t2
                + (3F * p[1].x - p[0].x - 3F * p[2].x + p[3].x) * t3);
        float y = 0.5F * (2F * p[1].y + (p[2].y - p[0].y) * t
                + (2F * p[0].y - 5F * p[1].y + 4F * p[2].y - p[3].y) * t2
                + (3F * p[1].y - p[0].y - 3F * p[2].y + p[3].y) * t3);
        return new PointF(x, y);
    }
}
