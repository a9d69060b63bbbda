/*
 * Installs a freshly produced bitmap as the dehaze screen's original image. It then wires that
 * image into the shared cache, the before/after view and the contrast filter, and hides the
 * progress view.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;

public class DeHazeApplyTask implements Runnable {
    private final DeHazeActivity activity;
    private final Bitmap bitmap;

    public DeHazeApplyTask(DeHazeActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Assigned first because every following step reads activity.originBitmap rather than the
        // constructor argument.
        activity.originBitmap = bitmap;
        DeHazeBitmapCache.getInstance().setBitmapOne(activity.originBitmap);
        activity.binding.contrastView.setOriginBm(activity.originBitmap);
        activity.contrastFilter.setBitmap(activity.originBitmap, false);
        activity.contrastFilter.setSubLine(1f);
        activity.binding.contrastView.setFilter(activity.filterGroup);
        activity.binding.progressView.setVisibility(View.GONE);
        // As for a loaded project (TaskRunnable3): save and compare wait for a result.
        activity.updateUi();
    }
}
