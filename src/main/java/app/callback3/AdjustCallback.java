/*
 * Forwards image-processing results from ImageEditCache to AdjustEditActivity on its UI thread,
 * and drops each callback once the activity is finishing or destroyed.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.util.ImageEditCache;

public class AdjustCallback implements ImageEditCache.ProcessCallback {
    public final AdjustEditActivity activity;

    public AdjustCallback(AdjustEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean aiEnhance) {
        if (activity.isFinishing() || activity.isDestroyed())  return;
        // The aiEnhance flag is carried into TaskRunnable3, with this callback as its owner.
        activity.runOnUiThread(new TaskRunnable3(this, aiEnhance));
    }

    @Override
    public void onFinished() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.runOnUiThread(new AdjustTask(this, 0));
    }
}
