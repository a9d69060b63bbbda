/*
 * Finishes loading the adjust editor from the image cache. It feeds the cached main bitmap into
 * the edit view and the combined filter, then shows either the de-noise preview or the main bitmap
 * as the result. Afterwards it clears the busy flag, hides the top loading view, updates contrast
 * mode and texture, and finally notifies the optional callback.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.util.ImageEditCache;
import app.callback4.SuccessCallback;

public class AdjustEditLoadTask implements Runnable {
    public final AdjustEditActivity activity;
    public final SuccessCallback callback;

    public AdjustEditLoadTask(AdjustEditActivity activity, SuccessCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        activity.editView.setOriginBm(ImageEditCache.getInstance().getMainBitmap());
        activity.concatFilter.setBitmap(ImageEditCache.getInstance().getMainBitmap(), false);

        activity.editView.setFilter(activity.filterGroup);
        activity.editView.setResultBitmap(
                activity.projectAdjust.isDeNoise ? ImageEditCache.getInstance().previewBitmap :
                        ImageEditCache.getInstance().getMainBitmap(), false,
                false, false);
        // busy is cleared before the callback runs, so the callback sees an idle editor.
        activity.busy = false;

        activity.topLoading.setVisibility(View.INVISIBLE);
        AdjustEditActivity.updateContrastMode(activity);
        activity.refreshTexture();

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
