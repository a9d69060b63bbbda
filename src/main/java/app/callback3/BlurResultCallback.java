/*
 * Handles a finished blur result. The new bitmap is stored through the project data manager,
 * together with the activity's project, original, source and portrait bitmaps and the blur
 * manager's five cached bitmaps, and is then saved as the project cover. Only after both steps
 * does it post an ActionRunnable built from this callback to the UI thread.
 */
package app.callback3;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.util.BlurManager;
import app.billing.ProjectDataManager;
import app.export.ActionRunnable;

public class BlurResultCallback implements BlurManager.BlurCallback {
    public final BlurActivity activity;

    public BlurResultCallback(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bitmap blurBitmap) {
        ProjectDataManager.getInstance().saveBlurBitmaps(
                activity.project,
                activity.originalBitmap,
                activity.sourceBitmap,
                blurBitmap,
                activity.portraitBitmap,
                BlurManager.getInstance().cachedBitmap1,
                BlurManager.getInstance().cachedBitmap2,
                BlurManager.getInstance().cachedBitmap3,
                BlurManager.getInstance().cachedBitmap4,
                BlurManager.getInstance().cachedBitmap5);
        activity.saveProjectCover(blurBitmap);

        activity.runOnUiThread(new ActionRunnable(this));
    }
}
