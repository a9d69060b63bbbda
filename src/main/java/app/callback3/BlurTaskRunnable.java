/*
 * Runs one blur-editing step, chosen by actionId, on the activity and bitmap given at
 * construction. Ids 0 and 1 store the project's bitmaps and cover: 0 also writes the image to the
 * gallery and reports the outcome to the UI, and 1 then ends editing. Id 2 starts segmentation. Id
 * 3 strips semi-transparent pixels and posts a new runnable with id 4 to the main thread, where
 * the default branch installs the result as the portrait layer.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.view.View;

import app.beauty3.CallbackDispatcher;
import app.billing.Analytics;
import app.billing.ProjectDataManager;
import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.BlurManager;
import com.velnoza.enhancefox.util.MediaUtil;
import com.prilaren.ncnn4j.SegHelper;
import util.thread.ThreadUtil;

import java.util.Objects;

public final class BlurTaskRunnable implements Runnable {
    /**
     * Selects the branch in run; 4 and any value outside 0 to 3 take the default branch.
     */
    public final int actionId;
    public final Bitmap bitmap;

    public final BlurActivity activity;

    public BlurTaskRunnable(BlurActivity blurActivity, Bitmap bitmap, int i) {
        this.actionId = i;
        this.activity = blurActivity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                BlurActivity blurActivity = this.activity;
                Bitmap bitmap = this.bitmap;
                // The result is held until the end, and the project bitmaps and cover below are
                // stored even if this gallery write fails.
                boolean saved = MediaUtil.savePhoto(blurActivity, bitmap, blurActivity.project.saveMimeType);
                blurActivity.project.projectBlur.sharePath = null;
                // Stores the original, source, newly rendered and portrait bitmaps, along with the
                // five cached blur bitmaps held by the BlurManager singleton.
                ProjectDataManager.getInstance().saveBlurBitmaps(blurActivity.project, blurActivity.originalBitmap, blurActivity.sourceBitmap, bitmap, blurActivity.portraitBitmap, BlurManager.getInstance().cachedBitmap1, BlurManager.getInstance().cachedBitmap2, BlurManager.getInstance().cachedBitmap3, BlurManager.getInstance().cachedBitmap4, BlurManager.getInstance().cachedBitmap5);
                blurActivity.saveProjectCover(bitmap);
                Analytics.sendEvent("编辑页_背景虚化_保存", "1.9");
                // Modes 0 to 4 each add one mode-specific event; any other mode sends only the two
                // common events.
                int mode = blurActivity.mode;
                if (mode == 0) {
                    Analytics.sendEvent("编辑页_背景虚化_普通保存", "1.9");
                } else if (mode == 1) {
                    Analytics.sendEvent("编辑页_背景虚化_人像保存", "1.9");
                } else if (mode == 2) {
                    Analytics.sendEvent("编辑页_背景虚化_径向保存", "1.9");
                } else if (mode == 3) {
                    Analytics.sendEvent("编辑页_背景虚化_圆形保存", "1.9");
                } else if (mode == 4) {
                    Analytics.sendEvent("编辑页_背景虚化_线性保存", "1.9");
                }
                Analytics.sendEvent("主页_C版_背景虚化_保存", "2.4");
                // loadingShown is set whether or not the gallery write succeeded. saved only
                // chooses between UI action 9 and 10.
                blurActivity.loadingShown = true;
                if (saved) {
                    blurActivity.runOnUiThread(new BlurActivityTask(blurActivity, 9));
                } else {
                    blurActivity.runOnUiThread(new BlurActivityTask(blurActivity, 10));
                }
                return;
            case 1:
                BlurActivity blurActivity3 = this.activity;
                Bitmap bitmap3 = this.bitmap;
                // Throws NullPointerException before any saving if the activity is null.
                Objects.requireNonNull(blurActivity3);
                ProjectDataManager.getInstance().saveBlurBitmaps(blurActivity3.project, blurActivity3.originalBitmap, blurActivity3.sourceBitmap, bitmap3, blurActivity3.portraitBitmap, BlurManager.getInstance().cachedBitmap1, BlurManager.getInstance().cachedBitmap2, BlurManager.getInstance().cachedBitmap3, BlurManager.getInstance().cachedBitmap4, BlurManager.getInstance().cachedBitmap5);
                blurActivity3.saveProjectCover(bitmap3);
                // finishEdit runs only after the bitmaps and cover have been saved.
                blurActivity3.finishEdit();
                return;
            case 2:
                BlurActivity blurActivity4 = this.activity;
                Bitmap bitmap4 = this.bitmap;
                Objects.requireNonNull(blurActivity4);
                // Returns at once; the segmentation result for segId comes back through a
                // CallbackDispatcher that wraps the activity.
                SegHelper.getInstance().getBlurSeg(bitmap4, blurActivity4.segId, new CallbackDispatcher(blurActivity4));
                return;
            case 3:
                final BlurActivity blurActivity5 = this.activity;
                Bitmap sourceBitmap = this.bitmap;
                Objects.requireNonNull(blurActivity5);
                final Bitmap removeSemiTransparentPixels = BitmapUtil.removeSemiTransparentPixels(sourceBitmap);
                // The view update in the default branch needs the main thread, so the cleaned
                // bitmap goes there in a new runnable with id 4.
                ThreadUtil.runOnMain(new BlurTaskRunnable(blurActivity5, removeSemiTransparentPixels, 4));
                return;
            default:
                BlurActivity blurActivity6 = this.activity;
                Bitmap bitmap5 = this.bitmap;
                // If the activity is going away or the loading dialog is no longer showing, the
                // result is dropped and nothing changes.
                if (!blurActivity6.isFinishing() && !blurActivity6.isDestroyed() && blurActivity6.getLoadingDialog().isShowing()) {
                    blurActivity6.getLoadingDialog().dismiss();
                    // A null result only dismisses the dialog and leaves the previous portrait in
                    // place.
                    if (bitmap5 != null) {
                        blurActivity6.portraitBitmap = bitmap5;
                        blurActivity6.portraitView.setImageBitmap(bitmap5);
                        blurActivity6.portraitView.setVisibility(View.VISIBLE);
                        // cachedBitmap7 holds the same instance as portraitBitmap, not a copy.
                        BlurManager.getInstance().cachedBitmap7 = blurActivity6.portraitBitmap;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
