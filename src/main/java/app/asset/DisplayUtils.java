/*
 * Screen and density helpers reading metrics from the application Context, which is captured once
 * at class load.
 */
package app.asset;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velnoza.enhancefox.BaseApplication;

public class DisplayUtils {

    public static final Context appContext = BaseApplication.appContext;
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Without a WindowManager, the freshly constructed and unfilled metrics are returned.
        if (wm != null) {
            //noinspection deprecation
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * Adds 0.5 before truncating to round positive values, e.g. 10dp at density 2.75 is 27.5 +
     * 0.5, giving 28px.
     */
    public static int dpToPx(float dp) {
        // 获取手机密度
        final float scale = appContext.getResources().getDisplayMetrics().density;
        // 四舍五入取整
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth() {
        // Cached after the first non-zero read; a zero width is looked up again on the next call.
        if (screenWidth == 0) {
            screenWidth = getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

}
