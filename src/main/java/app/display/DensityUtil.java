package app.display;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the screen density read once by init().
 */
public class DensityUtil {
    public static float density;

    public static void init() {
        density = Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dpValue) {
        if (density == 0) {
            init();
        }
        return (int) (dpValue * density + 0.5f);
    }
}
