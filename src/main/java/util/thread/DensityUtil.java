/*
 * Multiplies by the display density from ContextHolder.context and truncates, so density 2.75 with
 * 1 dp gives 2.
 */
package util.thread;

import app.facedetect.ContextHolder;

/**
 * dp 转换为像素 pixel 的工具类
 */
public class DensityUtil {

    /**
     * 根据手机分辨率从dp的单位转换为px
     */
    public static int dpToPx(float dpValue) {
        return (int) (ContextHolder.context.getResources().getDisplayMetrics().density * dpValue);
    }
}
