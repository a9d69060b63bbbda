/*
 * Packs eight view and layout jobs into one Runnable. Each constructor fixes a kind from 0 to 7
 * plus two ints, and run() casts target back and acts on it. The jobs resize and re-initialise a
 * texture view, update a video queue dialog, decode bitmaps for animated contrast views, and fit
 * the layouts of two editing screens. The last two jobs repost themselves every 100 ms until their
 * transform view has a height.
 */
package app.render2;

import android.app.Activity;
import android.util.Size;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.asset.DisplayUtils;
import app.callback3.VideoQueueCallback;
import app.enhance.dialog.ServerProcessDialog;
import app.model.MediaItem;
import app.task3.TaskDispatcher;

import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.GradientAnimView;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.contrast.OneMoreContrastView;
import com.velnoza.enhancefox.view.contrast.SplashContrastView;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import java.util.Objects;

/**
 * 按kind执行视图尺寸适配、图片准备等操作
 */
public final class ViewRunnable implements Runnable {
    /**
     * Set only by the constructors, from 0 to 7; 7 goes to the default branch.
     */
    public final int      kind;
    /**
     * Cast in run() to the type taken by the constructor that set kind.
     */
    public final Object target;
    /**
     * Second int: height, remaining count, back id, right id or after id.
     */
    public final int arg2;
    /**
     * First int: width, remaining time, front id, left id or before id.
     */
    public final int arg1;

    public ViewRunnable(BaseTextureView beautyTextureView, int width, int height) {
        kind = 0;
        target = beautyTextureView;
        arg1 = width;
        arg2 = height;
    }

    /**
     * run() reads arg1 as the remaining time and arg2 as the remaining count.
     */
    public ViewRunnable(VideoQueueCallback queueCallback, int what, int arg) {
        kind = 1;
        target = queueCallback;
        arg1 = what;
        arg2 = arg;
    }

    public ViewRunnable(GradientAnimView view, int frontId, int backId) {
        kind = 2;
        target = view;
        arg1 = frontId;
        arg2 = backId;
    }

    public ViewRunnable(ContrastView cView, int leftId, int rightId) {
        kind = 3;
        target = cView;
        arg1 = leftId;
        arg2 = rightId;
    }

    public ViewRunnable(OneMoreContrastView cView, int leftId, int rightId) {
        kind = 4;
        target = cView;
        arg1 = leftId;
        arg2 = rightId;
    }

    public ViewRunnable(SplashContrastView splashContrastView, int beforeId, int afterId) {
        kind = 5;
        target = splashContrastView;
        arg1 = beforeId;
        arg2 = afterId;
    }

    public ViewRunnable(BeautyEditActivity beautyEditActivity, int width, int height) {
        kind = 6;
        target = beautyEditActivity;
        arg1 = width;
        arg2 = height;
    }

    public ViewRunnable(VideoEditActivity editActivity, int width, int height) {
        kind = 7;
        target = editActivity;
        arg1 = width;
        arg2 = height;
    }

    public final void run() {
        switch (kind) {
            case 0:
                BaseTextureView beautyTextureView = (BaseTextureView) target;
                int viewWidth = arg1;
                int viewHeight = arg2;
                // Nothing happens without a GL core.
                if(beautyTextureView.glCore != null) {
                    // Errors while applying the size are ignored, so re-initialisation is still
                    // tried.
                    try {
                        beautyTextureView.viewWidthOverride = viewWidth;
                        beautyTextureView.viewHeightOverride = viewHeight;
                        beautyTextureView.updateFitOffsets();
                    } catch (Throwable th) {
                    }
                    // The released flag limits onRelease to one call. Any Throwable from release
                    // or init shows an error toast and finishes the hosting activity.
                    try {

                        if (!beautyTextureView.released) {
                            beautyTextureView.onRelease();
                            beautyTextureView.released = true;
                        }
                        beautyTextureView.onInit();
                        beautyTextureView.onInit();
                    } catch (Throwable th2) {
                        ToastUtil.showToastWithDuration(beautyTextureView.getContext().getString(R.string.error), Toast.LENGTH_SHORT);
                        ((Activity) beautyTextureView.getContext()).finish();
                    }
                }
                break;

            case 1:
                VideoQueueCallback queueCallback = (VideoQueueCallback) target;
                int remainTime = arg1;
                int remainCount = arg2;
                // Skipped once the activity is finishing or destroyed.
                if (!queueCallback.activity.isFinishing() && !queueCallback.activity.isDestroyed()) {
                    // A remaining time of 0 or less ends the wait: queueing stops, the server task
                    // item gets type 13 and is handled, and the dialog switches to that type's
                    // status page. The processing tip receives (endTime − startTime) / 1,000,000,
                    // so 3,000,000,000 becomes 3000.
                    if (remainTime <= 0) {
                        queueCallback.activity.queueing = false;
                        MediaItem mediaItem = queueCallback.activity.videoEnhance.enhanceVideoServerTask;
                        mediaItem.type = 13;
                        queueCallback.activity.handleServerTask(mediaItem);

                        queueCallback.activity.getProcessDialog().setStatusPage(queueCallback.activity.videoEnhance.enhanceVideoServerTask.type);
                        ServerProcessDialog dialog = queueCallback.activity.getProcessDialog();
                        dialog.updateProcessingTip(
                                (queueCallback.activity.endTime - queueCallback.activity.startTime) / 1000000L);

                    } else {
                        // While still waiting, the dialog shows the remaining time and count.
                        EnhanceVideoActivity enhanceVideoActivity9 = queueCallback.activity;
                        ServerProcessDialog dialog = enhanceVideoActivity9.getProcessDialog();
                        dialog.updateWaitingTip(
                                remainTime, remainCount);
                    }
                }
                break;

            case 2:
                GradientAnimView gradientAnimView = (GradientAnimView) target;
                int frontId = arg1;
                int backId = arg2;
                // Fails at once on a null view, before any decoding.
                Objects.requireNonNull(gradientAnimView);
                // Both bitmaps are decoded unscaled from application resources. A TaskDispatcher
                // is then posted so its work runs on the view's UI thread.
                gradientAnimView.frontBitmap = BitmapUtil.decodeResourceNoScale
                        (BaseApplication.appContext.getResources(),frontId);
                gradientAnimView.backBitmap = BitmapUtil.decodeResourceNoScale
                        (BaseApplication.appContext.getResources(),backId);
                gradientAnimView.post(new TaskDispatcher(gradientAnimView));
                break;

            case 3:
                ContrastView contrastView = (ContrastView) target;
                // Kinds 3 to 5 only hand both ids to their view's animView.
                contrastView.animView.prepareBitmaps(arg1, arg2);
                break;

            case 4:
                OneMoreContrastView contrastView1 = (OneMoreContrastView) target;
                contrastView1.animView.prepareBitmaps(arg1, arg2);
                break;

            case 5:
                SplashContrastView splashContrastView = (SplashContrastView) target;
                splashContrastView.animView.prepareBitmaps(arg1, arg2);
                break;

            case 6:
                BeautyEditActivity beautyEditActivity = (BeautyEditActivity) target;
                int w = arg1;
                int h = arg2;
                // A height of 0 means the transform view is not laid out yet. A fresh runnable
                // with the same sizes is then posted 100 ms later, and this repeats until the view
                // has a height.
                if(beautyEditActivity.transformView.getHeight() == 0
                        && beautyEditActivity.transformView != null) {
                    beautyEditActivity.transformView.postDelayed(new ViewRunnable(beautyEditActivity,w,h), 100);
                } else {
                    // All three layouts take screen width by transform view height; w and h only
                    // travel with the repost.
                    int finalH = beautyEditActivity.transformView.getHeight();
                    int finalW = DisplayUtils.getScreenWidth();

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) beautyEditActivity.surfaceLayout.getLayoutParams();
                    layoutParams.width = finalW;
                    layoutParams.height = finalH;
                    beautyEditActivity.surfaceLayout.setLayoutParams(layoutParams);

                    ConstraintLayout.LayoutParams layoutParams1 =  (ConstraintLayout.LayoutParams) beautyEditActivity.controlLayout.getLayoutParams();
                    layoutParams1.width = finalW;
                    layoutParams1.height = finalH;
                    beautyEditActivity.controlLayout.setLayoutParams(layoutParams1);

                    ConstraintLayout.LayoutParams layoutParams2 =  (ConstraintLayout.LayoutParams) beautyEditActivity.faceLoading.getLayoutParams();
                    layoutParams2.width = finalW;
                    layoutParams2.height = finalH;
                    beautyEditActivity.faceLoading.setLayoutParams(layoutParams2);
                }
                break;

            default:
                VideoEditActivity
                        videoEditActivity = (VideoEditActivity) target;
                int width = arg1;
                int height = arg2;
                // Nothing happens once the activity is destroyed, which also ends the retry chain
                // below.
                if (!videoEditActivity.isDestroyed()) {
                    if (videoEditActivity.binding.transformView.getHeight() == 0) {
                        videoEditActivity.binding.transformView.postDelayed(
                                new ViewRunnable(videoEditActivity, width, height), 100);
                    } else {
                        int layoutHeight = videoEditActivity.binding.transformView.getHeight();
                        int screenWidth = DisplayUtils.getScreenWidth();

                        // The video is fitted inside screenWidth × layoutHeight, keeping its
                        // aspect ratio. Example: 2000×1000 into 1000×1500 is wider (2 > 0.67) and
                        // gives 1000×500, while 1000×2000 gives 750×1500. A height of 0 with a
                        // positive width makes the ratio infinite, so the height becomes 0.
                        float widthRatio = (width * 1.0f) / (height * 1.0f);
                        float usableRatio = (screenWidth * 1.0f) / (layoutHeight * 1.0f);
                        if(widthRatio > usableRatio){
                            height = Math.round(screenWidth / widthRatio);
                            width = screenWidth;
                        } else {
                            width = Math.round(layoutHeight * widthRatio);
                            height = layoutHeight;
                        }
                        // previewSize keeps the fitted size, while both layouts below still span
                        // the whole area.
                        videoEditActivity.previewSize = new Size(width, height);
                        // The surface layout's params are cast to RelativeLayout params and the
                        // control layout's to ConstraintLayout params; each cast must match that
                        // view's parent.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoEditActivity.binding.surfaceLayout.getLayoutParams();
                        layoutParams.width = screenWidth;
                        layoutParams.height = layoutHeight;
                        videoEditActivity.binding.surfaceLayout.setLayoutParams(layoutParams);

                        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) videoEditActivity.binding.controlLayout.getLayoutParams();
                        layoutParams2.width = screenWidth;
                        layoutParams2.height = layoutHeight;
                        videoEditActivity.binding.controlLayout.setLayoutParams(layoutParams2);
                    }
                }
                break;
        }

    }
}
