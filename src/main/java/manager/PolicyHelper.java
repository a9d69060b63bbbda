package manager;

import android.app.Activity;

import app.billing.WatchAdTipDialog;

/**
 * Shows the tip that an ad comes before a task, and reports that it was shown.
 */
public final class PolicyHelper {

    public static void showPolicy(Activity activity, WatchAdTipDialog.Callback callback, Runnable onShown) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new WatchAdTipDialog(activity, callback).show();
        if (onShown != null) {
            onShown.run();
        }
    }
}
