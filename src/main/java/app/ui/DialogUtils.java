/*
 * Shows the warning dialog on the main thread over the latest live tracked activity.
 * postDelayedWarning lazily creates a main-looper Handler and posts the shared task 50 ms later.
 * The task scans the registry under its class lock and keeps the last entry whose reference is
 * still set, which is the most recently created one because entries are appended.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.init.OutputListener;

public class DialogUtils {
    public static Handler mainHandler;
    public static OutputListener dialogHelper;

    public static void showWarning(Activity activity) {
        // Skips activities that are destroyed or finishing, so no dialog window is attached to one
        // that is going away.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            FpjWarningDialog dialog = new FpjWarningDialog(activity);
            dialog.show();
        }
    }

    /**
     * The shared task: shows the warning over the newest tracked activity that is still alive.
     */
    public static final Runnable WARNING_TASK = () -> {
        Activity latest = null;
        synchronized (ActivityRegistry.class) {
            if (ActivityRegistry.activityRefs != null) {
                for (java.lang.ref.SoftReference<Activity> ref : ActivityRegistry.activityRefs) {
                    if (ref != null && ref.get() != null) {
                        latest = ref.get();
                    }
                }
            }
        }
        if (latest != null) {
            showWarning(latest);
        }
    };

    public static void postDelayedWarning() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        // The same Runnable instance is posted each time, so repeated calls queue repeated shows.
        mainHandler.postDelayed(WARNING_TASK, 50L);
    }
}
