package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.init.OutputListener;

public class DialogUtils {
    public static Handler mainHandler;
    public static OutputListener dialogHelper;

    public static void showWarning(Activity activity) {
        // Showing a dialog on a finishing or destroyed activity would fail to get a window, so it
        // is skipped.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            FpjWarningDialog dialog = new FpjWarningDialog(activity);
            dialog.show();
        }
    }

    /**
     * Creates the main-thread handler on first use and posts the shared task to run 50 ms later.
     */
    public static void postDelayedWarning() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        mainHandler.postDelayed(butterknife.internal.a_2.g, 50L);
    }
}
