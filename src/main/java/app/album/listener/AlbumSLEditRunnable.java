/*
 * A runnable for the SL edit screen whose task is chosen by mode. Tasks are chained by posting new
 * instances. Mode 0 decodes the cropped image into the shared caches and posts mode 8, which
 * resets the touch view, sets up the listeners and starts initialization after focus. Mode 5 saves
 * the cover and posts mode 9 to the UI thread, which finishes the activity with a result. Several
 * UI tasks first check that the activity is neither finishing nor destroyed.
 */
package app.album.listener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.image.ImageCache;
import app.enhance.EnhanceManager;
import app.facedetect.FaceDetectState;
import app.task3.GlobalFlags;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.view.ChangeFaceNoticeView;

public final class AlbumSLEditRunnable implements Runnable
{
    public final AlbumSLEditActivity activity;

    /**
     * Every branch stores the same activity, so mode only changes what run() does.
     */
    public AlbumSLEditRunnable(AlbumSLEditActivity activity, int mode)
    {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.activity = activity;
                break;
            case 2:
                this.activity = activity;
                break;
            case 3:
                this.activity = activity;
                break;
            case 4:
                this.activity = activity;
                break;
            case 5:
                this.activity = activity;
                break;
            case 6:
                this.activity = activity;
                break;
            case 7:
                this.activity = activity;
                break;
            case 8:
                this.activity = activity;
                break;
            case 9:
                this.activity = activity;
                break;
            case 10:
                this.activity = activity;
                break;
            case 11:
                this.activity = activity;
                break;
            case 12:
                this.activity = activity;
                break;
            case 13:
                this.activity = activity;
                break;
            default:
                this.activity = activity;
                break;
        }
    }


    // Selects which task this runnable performs.
    public final int mode;

    @Override
    public void run() {
        switch (mode) {
            case 0:
            {
                Bitmap bitmap = BitmapUtil.decodeRotatedFile(activity.cropImagePath);
                // A failed decode does nothing further, so mode 8 is not posted and setup stops
                // here.
                if (bitmap != null) {
                    ImageCache.getInstance().setBitmap(bitmap);
                    EnhanceManager enhanceManager = EnhanceManager.getInstance();
                    // The previous result bitmap is recycled before it is replaced. Afterwards the
                    // same decoded bitmap is held by both ImageCache and EnhanceManager.
                    BitmapUtil.recycleBitmapAndGc(enhanceManager.resultBitmap);
                    enhanceManager.resultBitmap = bitmap;
                    activity.initFaceDetector();
                    HandlerUtil.runOnMainDelayed(new AlbumSLEditRunnable(activity, 8), 0L);
                }
            }
            break;
            case 1:
            {
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    activity.topLoading.setVisibility(View.GONE);
                    // After a failed detection the mask stays visible, keeping the overlay that
                    // click mode 0 set.
                    if (!FaceDetectState.INSTANCE.failed) {
                        activity.ivMask2.setVisibility(View.GONE);
                    }
                }
            }
            break;
            case 2:
            {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    EnhanceManager.getInstance().reset();
                }
            }
            break;
            case 3:
                activity.captureImage();
                break;
            case 4:
                activity.textureView.onInit();
                break;
            case 5:
            {
                activity.saveCover();
                // For sessions that are not from history, the global isDebug flag is set before
                // the screen finishes.
                if (!activity.isHistory) {
                    GlobalFlags.isDebug = true;
                }

                activity.runOnUiThread(new AlbumSLEditRunnable(activity, 9));
            }
            break;
            case 6:
            {
                AutoBeautyTextureView textureView = activity.textureView;
                // onInit runs only once the texture view has a GL core. Modes 4 and 10 call it
                // without this check.
                if (textureView.glCore != null) {
                    textureView.onInit();
                }
            }
            break;
            case 7:
            {
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    activity.updateViewVisibility();
                    // The detect state is marked loaded and detecting before the views are linked.
                    // The transparent background replaces the color set by click mode 0.
                    FaceDetectState state = FaceDetectState.INSTANCE;
                    state.loaded = true;
                    state.detecting = true;
                    activity.touchView.invalidate();
                    activity.dismissLoading();
                    activity.mTvMultiFace.setVisibility(View.GONE);
                    activity.ivMask2.setVisibility(View.VISIBLE);
                    activity.ivMask2.setBackgroundColor(Color.TRANSPARENT);
                    activity.rlDetect.setVisibility(View.VISIBLE);
                    activity.touchView.setFaceDetectView(activity.faceDetectView);
                    activity.faceDetectView.setTextureView(activity.textureView);
                    activity.faceDetectView.setTouchView(activity.touchView);
                    activity.faceDetectView.initialize();
                }
            }
            break;
            case 8:
            {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.touchView.resetState();
                    activity.setupListeners();
                    // Both flags are cleared before initAfterFocus runs, so it sees them as false.
                    activity.layoutReady = false;
                    activity.faceDetectDone = false;
                    activity.initAfterFocus();
                }
            }
            break;
            case 9:
            {
                Intent intent = new Intent();
                // The result carries hasResult=false to the caller.
                intent.putExtra("hasResult", false);
                // RESULT_OK is sent together with hasResult=false.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            break;
            case 10:
                activity.textureView.onInit();
                break;
            case 11:
            {
                // Only history sessions are customized and have the loading dismissed here.
                if (!activity.isDestroyed() && !activity.isFinishing() && activity.isHistory) {
                    activity.onCustomize();
                    activity.dismissLoading();
                }
            }
            break;
            case 12:
            {
                // Each run of mode 12 adds a new notice view that fills rlMain.
                ChangeFaceNoticeView view = new ChangeFaceNoticeView(activity);
                view.setCallback(new ChangeFaceNoticeListener(activity));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                activity.rlMain.addView(view, lp);
            }
            break;
            // The default branch handles mode 13 and any other value. It hides the flash view and
            // shows the whole-contrast guide only on first use.
            default:
            {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.editView.ivFlash.setVisibility(View.GONE);
                    // With the stored counter at 0, the guide is shown and the counter becomes 1.
                    // On any later run the counter reads 1 and the guide stays hidden.
                    int n = SpUtil.getInt2("times_whole_contrast", 0);
                    if (n == 0) {
                        activity.editWholeContrastGuideView.setVisibility(View.VISIBLE);
                        SpUtil.putInt2("times_whole_contrast", n + 1);
                    }
                }
            }
            break;
        }
    }
}
