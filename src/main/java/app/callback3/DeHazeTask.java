/*
 * Runs one numbered step of the de-haze screen, chosen by taskId, and several steps chain into
 * others by posting a follow-up to the main thread. Loading goes from 0 to DeHazeApplyTask.
 * Preparing goes from 2 to DeHazeFinishTask, or from 4 to 5, which opens the gallery. Saving goes
 * from 8 to 9, which opens the share screen, or to 10, which reports failure. Steps 1, 3, 6 and 7
 * only touch the activity's state or preview. The task itself holds only the step number and the
 * activity.
 */
package app.callback3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import app.billing.Analytics;

public final class DeHazeTask implements Runnable {
    /**
     * Which step run() performs. Any value outside 0 to 9, including 10, falls into the default
     * branch, the save-failure step.
     */
    public final  int               taskId;
    public final DeHazeActivity activity;

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                DeHazeActivity activity = this.activity;
                // Decodes the project image with its rotation applied. If that gives null, nothing
                // is posted and the step ends.
                Bitmap decodeRotatedFile = BitmapUtil.decodeRotatedFile(activity.imagePath);
                if (decodeRotatedFile != null) {
                    HandlerUtil.runOnMainDelayed(new DeHazeApplyTask(activity, decodeRotatedFile), 0);
                    return;
                }
                return;
            }
            case 1: {
                DeHazeActivity activity2 = this.activity;
                activity2.showResult();
                return;
            }
            case 2: {
                final DeHazeActivity activity = this.activity;
                // Bitmaps are prepared on the calling thread, and only the finish step is posted
                // to the main thread.
                activity.prepareBitmaps();

                HandlerUtil.runOnMainDelayed(new DeHazeFinishTask(activity), 0);
                return;
            }
            case 3: {
                DeHazeActivity activity = this.activity;
                activity.refreshPreview();
                return;
            }
            case 4: {
                DeHazeActivity activity = this.activity;
                activity.prepareBitmaps();
                // Step 5 opens the gallery once the bitmaps are ready.
                HandlerUtil.runOnMainDelayed(new DeHazeTask( activity, 5), 0);
                return;
            }
            case 5: {
                DeHazeActivity activity = this.activity;
                activity.binding.loadingView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(activity, GalleryActivity.class);
                intent.putExtra("isFromHistory",activity.isFromHistory);
                intent.putExtra("saveMimeType",activity.project.saveMimeType );
                intent.putExtra("projectType",10);
                activity.startActivity(intent);
                return;
            }
            case 6: {
                DeHazeActivity activity = this.activity;
                // Marks a save as pending and turns both loading flags off.
                activity.pendingSave=true;
                activity.updateLoadingState(false, false);
                return;
            }
            case 7: {
                final DeHazeActivity activity = this.activity;

                // Step 7 can run after the screen has closed, so the preview is refreshed only
                // while the activity is alive.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                activity.refreshPreview();
                return;
            }
            case 8: {
                DeHazeActivity activity = this.activity;
                activity.prepareBitmaps();
                Bitmap applyDehaze;
                // Mode 1 filters the normal de-hazed bitmap. Any other mode uses the strong one
                // and also logs the strength-2 save event. Both use the same param.
                if (activity.projectDeHaze.mode == 1) {
                    applyDehaze = ImageEnhancer.applyDehaze(activity.dehazedBitmap, activity.projectDeHaze.param);
                } else {
                    Analytics.logEvent("照片去雾_编辑页_保存_强度2", "3.9");
                    applyDehaze = ImageEnhancer.applyDehaze(activity.strongDehazedBitmap, activity.projectDeHaze.param);
                }
                // If the filter returns null, step 10 is posted.
                if (applyDehaze != null) {
                    // The result is cached before it is written, whether or not the write then
                    // succeeds.
                    DeHazeBitmapCache.getInstance().setBitmapFour(applyDehaze);
                    // The boolean from savePhoto picks the share step 9 or the failure step 10.
                    if (MediaUtil.savePhoto(activity, applyDehaze, activity.project.saveMimeType)) {
                        HandlerUtil.runOnMainDelayed(new DeHazeTask(activity, 9), 0);
                    } else {
                        HandlerUtil.runOnMainDelayed(new DeHazeTask( activity, 10), 0);
                    }
                } else {
                    HandlerUtil.runOnMainDelayed(new DeHazeTask( activity, 10), 0);
                }
                return;
            }
            case 9: {
                DeHazeActivity activity = this.activity;
                // The save can finish after the user has left, so nothing is shown on a finishing
                // or destroyed activity.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.getLoadingDialog().dismiss();
                activity.binding.loadingView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(activity, ShareActivity.class);
                // The share screen is started for a result with request code 0x66, so its answer
                // returns to the activity's onActivityResult.
                intent.putExtra("bmIndex",316 );
                intent.putExtra("isFromHistory",activity.isFromHistory);
                intent.putExtra("saveMimeType",activity.project.saveMimeType );
                intent.putExtra("projectType",10);
                activity.startActivityForResult(intent, 0x66);


                return;
            }
            default: {
                DeHazeActivity activity = this.activity;
                activity.getLoadingDialog().dismiss();
                String string = activity.getString(R.string.save_failed);
                ToastUtil2.instance.showToast(string);
                return;
            }
        }

    }

    /**
     * Every branch stores the same activity, so any taskId is accepted here and the step is only
     * interpreted in run().
     */
    public DeHazeTask(DeHazeActivity activity, int taskId) {
        this.taskId = taskId;
        switch (taskId) {
            case 1:
                this.activity = activity;
                return;
            case 2:
                this.activity = activity;
                return;
            case 3:
                this.activity = activity;
                return;
            case 4:
                this.activity = activity;
                return;
            case 5:
                this.activity = activity;
                return;
            case 6:
                this.activity = activity;
                return;
            case 7:
                this.activity = activity;
                return;
            case 8:
                this.activity = activity;
                return;
            case 9:
                this.activity = activity;
                return;
            case 10:
                this.activity = activity;
                return;
            default:
                this.activity = activity;
                return;
        }
    }
}
