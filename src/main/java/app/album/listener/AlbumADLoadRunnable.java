/*
 * Loads the cached main bitmap into the AD edit screen and then clears its busy state. The bitmap
 * becomes the edit view's origin and the concat filter's input, and the filter group is installed
 * on the edit view. The result bitmap is then set, processing is cleared, the loading indicator is
 * hidden, and the contrast line and filter texture are reset.
 */
package app.album.listener;

import android.view.View;

import app.callback4.SuccessCallback;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.util.ImageEditCache;

public class AlbumADLoadRunnable implements Runnable {
    public final AlbumADEditActivity activity;
    public final SuccessCallback callback;

    public AlbumADLoadRunnable(AlbumADEditActivity activity, SuccessCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        activity.editView.setOriginBm(ImageEditCache.getInstance().getMainBitmap());
        activity.concatFilter.setBitmap(ImageEditCache.getInstance().getMainBitmap(), false);
        activity.editView.setFilter(activity.filterGroup);
        // When the project's isDeNoise flag is set, the cached preview bitmap is shown as the
        // result instead of the main bitmap.
        activity.editView.setResultBitmap(activity.projectAdjust.isDeNoise ? ImageEditCache.getInstance().previewBitmap : ImageEditCache.getInstance().getMainBitmap(), false, false, false);
        activity.processing = false;
        activity.topLoading.setVisibility(View.INVISIBLE);
        AlbumADEditActivity.resetContrastLine(activity);
        activity.resetFilterTexture();
        // The callback is optional and runs last, after all view state has been reset.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
