/*
 * Reads the default display's metrics through the window service of the application-wide context,
 * which is captured once when this class loads.
 */
package app.dispatch2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velnoza.enhancefox.BaseApplication;

public class DisplayUtil {

    public static final Context appContext = BaseApplication.appContext;

    public static DisplayMetrics getDisplayMetrics() {
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills the new object in place, so each call returns a fresh instance.
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

}
