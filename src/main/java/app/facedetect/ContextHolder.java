package app.facedetect;

import android.content.Context;
import android.graphics.PointF;

/**
 * Holds the application context for code that runs outside any activity; BaseApplication sets it
 * at start.
 */
public class ContextHolder {
    public static Context context;

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }
}
