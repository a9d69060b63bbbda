/*
 * Runs one of several edit-screen jobs, chosen by kind. Kind 2, which AlbumADEditClickListener
 * submits to the thread pool, saves the cover and project and then posts kind 7 to the UI thread
 * to open the gallery. Kind 3 saves the same way and posts kind 6, which returns RESULT_OK and
 * finishes. Kind 4 rebuilds the pixel crop rectangle from the stored relative crop, and kind 8
 * feeds the preview bitmap into the custom filter. The default case, which
 * AlbumADEditTransitionListener posts as kind 9, reapplies the current mode. Every posted
 * follow-up is skipped when the activity is finishing or destroyed.
 */
package app.album.listener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.GeometryUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;

import app.callback3.ActionRunnable;
import app.facedetect.FaceDetectState;

public final class AlbumADEditRunnable implements Runnable {

    public final int kind;
    public final AlbumADEditActivity activity;

    public AlbumADEditRunnable(AlbumADEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.saveProject();
                break;
            case 1:
                AlbumADEditActivity activity = this.activity;
                // When decodeRotatedFile returns null, nothing below runs: no bitmap is cached, no
                // loading view is shown and no ActionRunnable is queued.
                Bitmap bitmap = BitmapUtil.decodeRotatedFile(activity.cropImagePath);
                if (bitmap != null) {
                    ImageEditCache.getInstance().setMainBitmap(bitmap);
                    activity.topLoading.setVisibility(View.VISIBLE);
                    // The loading view and the processing flag are set before ActionRunnable is
                    // queued, and that runnable is given a null success callback.
                    activity.processing = true;
                    ActionRunnable task = new ActionRunnable(activity, (app.callback4.SuccessCallback) null);
                    HandlerUtil.threadPool.submit(task);
                }
                break;
            case 2:
                this.activity.saveCoverAndProject();
                AlbumADEditActivity activity3 = this.activity;
                // The save has already run at this point; the guard only stops the gallery launch
                // from being posted to an activity that is going away.
                if (!activity3.isFinishing() && !activity3.isDestroyed()) {
                    activity3.runOnUiThread(new AlbumADEditRunnable(activity3, 7));
                    break;
                }
                break;
            case 3:
                AlbumADEditActivity activity2 = this.activity;
                activity2.saveCoverAndProject();
                // needDismissLoading is set before kind 6 is posted, and kind 6 dismisses the
                // loading dialog before finishing with RESULT_OK.
                activity2.needDismissLoading = true;
                AlbumADEditActivity target = this.activity;
                if (!target.isFinishing() && !target.isDestroyed()) {
                    target.runOnUiThread(new AlbumADEditRunnable(target, 6));
                    break;
                }
                break;
            case 4:
                AlbumADEditActivity editActivity = this.activity;
                // The rectangle is taken from the crop view only when none is stored yet, so an
                // existing croppedRect is kept unless cropChanged forces a rebuild below.
                if (editActivity.croppedRect == null) {
                    editActivity.croppedRect = editActivity.imgCropRect.getCroppedRect();
                }
                if (editActivity.cropChanged) {
                    // The rebuild starts from the full bounds of imgCrop, so left and top are 0
                    // and right and bottom equal the width and height; the steps below turn the
                    // relative values into pixels.
                    editActivity.croppedRect = new RectF(0.0f, 0.0f, editActivity.imgCrop.getWidth(), editActivity.imgCrop.getHeight());
                    if (editActivity.cropRectInfo != null) {
                        // relative crop values must lie within [0, 1]
                        GeometryUtil.FloatRect floatRect = editActivity.cropRectInfo;
                        // Out-of-range relative values are reset in place on cropRectInfo itself:
                        // offsets fall back to 0 and sizes to 1, the full extent.
                        if (floatRect.x < 0.0f || floatRect.x > 1.0f) {
                            floatRect.x = 0.0f;
                        }
                        if (floatRect.y < 0.0f || floatRect.y > 1.0f) {
                            floatRect.y = 0.0f;
                        }
                        if (floatRect.width < 0.0f || floatRect.width > 1.0f) {
                            floatRect.width = 1.0f;
                        }
                        if (floatRect.height < 0.0f || floatRect.height > 1.0f) {
                            floatRect.height = 1.0f;
                        }
                        // Worked example with a 1000x800 view and x 0.2, y 0.1, width 0.5, height
                        // 0.95: y+height is 1.05, clamped to 1. The rect becomes left 200, top 80,
                        // right 1000×0.7 = 700 and bottom 800. Left and top must be set before
                        // right and bottom are scaled, because width() and height() still read the
                        // unscaled edges.
                        float height = editActivity.cropRectInfo.height + editActivity.cropRectInfo.y > 1.0f ? 1.0f : editActivity.cropRectInfo.height + editActivity.cropRectInfo.y;
                        editActivity.croppedRect.left = editActivity.croppedRect.width() * editActivity.cropRectInfo.x;
                        editActivity.croppedRect.top = editActivity.croppedRect.height() * editActivity.cropRectInfo.y;
                        editActivity.croppedRect.right *= editActivity.cropRectInfo.width + editActivity.cropRectInfo.x > 1.0f ? 1.0f : editActivity.cropRectInfo.width + editActivity.cropRectInfo.x;
                        editActivity.croppedRect.bottom *= height;
                    }
                    // The same RectF object is shared with scaleCorrectParam. Clearing both flags
                    // makes the next run reuse croppedRect instead of rebuilding it.
                    editActivity.projectAdjust.scaleCorrectParam.rect = editActivity.croppedRect;
                    editActivity.cropChanged = false;
                    editActivity.projectAdjust.cropParam.modified = false;
                }
                // The crop view receives the resulting rectangle whether or not it was rebuilt.
                editActivity.imgCropRect.setCroppedRect(editActivity.croppedRect);
                break;
            case 5:
                AlbumADEditActivity activity4 = this.activity;
                // Both face-detection flags are set before showFaceRects is called with null.
                FaceDetectState.INSTANCE.loaded = true;
                FaceDetectState.INSTANCE.detecting = true;
                activity4.showFaceRects(null);
                break;
            case 6:
                AlbumADEditActivity activity5 = this.activity;
                // The loading dialog is dismissed before the activity finishes; the result intent
                // carries no extras and only signals RESULT_OK.
                activity5.getLoadingDialog().dismiss();
                Intent intent = new Intent();
                activity5.setResult(Activity.RESULT_OK, intent);
                activity5.finish();
                break;
            case 7:
                AlbumADEditActivity activity6 = this.activity;
                activity6.topLoading.setVisibility(View.INVISIBLE);
                Intent intent2 = new Intent(activity6, AlbumGalleryActivity.class);
                // The gallery gets the history flag, the project's save MIME type, the current
                // mode and a fixed projectType of 6.
                intent2.putExtra("isFromHistory", activity6.fromHistory);
                intent2.putExtra("saveMimeType", activity6.project.saveMimeType);
                intent2.putExtra("userSelectMode", activity6.currentMode);
                intent2.putExtra("projectType", 6);
                activity6.startActivity(intent2);
                break;
            case 8:
                AlbumADEditActivity activity7 = this.activity;
                if (!activity7.isFinishing() && !activity7.isDestroyed()) {
                    // With no preview bitmap the filter is left untouched and the edit view is not
                    // refreshed.
                    if (activity7.previewBitmap == null) {
                        break;
                    } else {
                        activity7.customFilter.setBitmap(activity7.previewBitmap);
                        activity7.customFilter.setIntensity(activity7.projectAdjust.intellFilterParam.intensityValue);
                        activity7.editView.refresh();
                    }
                }
                break;
            default:
                // Reached for kind 9, which AlbumADEditTransitionListener posts to the main thread
                // after the transition or after onApplied.
                this.activity.applyCurrentMode();
                break;
        }
    }
}
