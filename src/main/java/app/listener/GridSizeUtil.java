/*
 * Computes a grid column count with flooring integer division: for example, (1080 − 40px spacing)
 * / 200 gives 5.
 */
package app.listener;

import com.velnoza.enhancefox.util.AppUtils;

public final class GridSizeUtil {

    /** 从总宽度中减去 spacingDp 对应的像素后，计算可容纳的 itemWidth 个数 */
    public static int spanCount(float spacingDp, int screenWidth, int itemWidth) {
        return (screenWidth - AppUtils.dpToPx(spacingDp)) / itemWidth;
    }
}
