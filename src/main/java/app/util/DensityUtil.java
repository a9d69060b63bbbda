/*
 * Converts dp to pixels by the display density, truncating; 10 dp at density 2.75 gives 27.
 */
package app.util;

import app.gfx.RenderUtils;

public class DensityUtil {
    public static int dpToPx(float dpValue) {
        final float scale = RenderUtils.appContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }
}
