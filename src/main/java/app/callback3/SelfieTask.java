/*
 * Bundles many steps of the selfie beauty screen into one Runnable, with kind choosing the step
 * and the activity as the only other state. Some steps do blocking work and then hand the UI part
 * to the main thread by creating another SelfieTask. Kind 0 waits for processing to stop and posts
 * kind 9 to finish the screen, and kind 4 loads the image and posts kind 8 to reset the edit
 * state. Many UI steps first return if the activity is finishing or destroyed. Kind 15 and any
 * unmatched kind add the change-face notice.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.billing.Analytics;
import app.image.ImageCache;
import app.enhance.EnhanceManager;
import app.facedetect.FaceDetectState;
import app.task3.GlobalFlags;

import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.velnoza.enhancefox.view.ChangeFaceNoticeView;

import java.util.Objects;

public final class SelfieTask implements Runnable {
    private final int kind;
    private final SelfieActivity activity;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SelfieActivity activity = this.activity;
                Objects.requireNonNull(activity);
                // wait until the running work has finished before closing
                while (SelfieActivity.isProcessing) {
                    Log.e("GLAutoBeautyActivity", "finishActivity: " + SelfieActivity.isProcessing);
                    try {
                        // Polls every 30 ms and blocks the calling thread in the meantime; an
                        // interrupt is swallowed and the loop simply continues.
                        Thread.sleep(30L);
                    } catch (Exception ignored) {
                    }
                }
                // Resources are released only after processing has stopped, and the finish itself
                // is posted to the UI thread as kind 9.
                activity.releaseResources();
                // Screens opened from history skip both the debug flag and the back event.
                if (!activity.isFromHistory) {
                    GlobalFlags.isDebug = true;
                    Analytics.sendEvent("人像美颜_编辑页_返回", "2.8");
                }
                activity.runOnUiThread(new SelfieTask(activity, 9));
                return;
            }
            case 1: {
                SelfieActivity activity = this.activity;
                // Saves the screen's parameters; no lifecycle check is made for this kind.
                activity.saveParams();

                return;
            }
            case 2: {
                SelfieActivity activity = this.activity;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                activity.topLoading.setVisibility(View.GONE);
                // The guide mask stays visible when face detection has failed.
                if (!FaceDetectState.INSTANCE.failed) {
                    //人脸检测引导图移除
                    activity.ivMask2.setVisibility(View.GONE);
                }
                return;
            }
            case 3: {
                // Unlike kind 7, kinds 3 and 11 call onInit without first checking glCore.
                this.activity.textureView.onInit();
                return;
            }
            case 4: {
                SelfieActivity activity = this.activity;
                // A file that cannot be decoded ends the step with nothing changed.
                Bitmap bitmap = BitmapUtil.decodeRotatedFile(activity.imagePath);
                if (bitmap == null) {
                    return;
                }
                ImageCache.getInstance().setBitmap(bitmap);
                EnhanceManager enhanceManager = EnhanceManager.getInstance();
                // Recycles the previous shared result before replacing it with the new bitmap,
                // which is also set as the cached image above.
                BitmapUtil.recycleBitmap(enhanceManager.resultBitmap);
                enhanceManager.resultBitmap = bitmap;
                activity.prepareEditBitmap();
                // The reset runs on the main thread as kind 8, after the edit bitmap has been
                // prepared here.
                HandlerUtil.runOnMainDelayed(new SelfieTask(activity, 8), 0L);
                return;
            }
            case 5: {
                SelfieActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                Analytics.sendEvent("人脸增强__开始", "2.4");
                // Starts preprocessing on the shared enhance manager only while the screen is
                // alive, right after the start event is sent.
                EnhanceManager.getInstance().startPreprocess();
                return;
            }
            case 6: {
                SelfieActivity activity = this.activity;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                Analytics.sendEvent("人脸重新识别_出现", "2.9");
                activity.dismissLoading();
                FaceDetectState faceDetectState = FaceDetectState.INSTANCE;
                // Both shared face state flags are set to true before the views below are redrawn
                // and rewired.
                faceDetectState.detecting = true;
                faceDetectState.loaded = true;
                //触发一下重绘
                activity.touchView.invalidate();
                activity.updateLayout();
                activity.mTvMultiFace.setVisibility(View.GONE);
                activity.ivMask2.setVisibility(View.VISIBLE);
                // A transparent background keeps the mask visible while letting the image show
                // through.
                activity.ivMask2.setBackgroundColor(0x00000000);
                activity.rlDetect.setVisibility(View.VISIBLE);
                // The detect view is linked to the touch view and the texture view before
                // initialize is called on it.
                activity.touchView.setFaceDetectView(activity.faceDetectView);
                activity.faceDetectView.setTextureView(activity.textureView);
                activity.faceDetectView.setTouchView(activity.touchView);
                activity.faceDetectView.initialize();
                return;
            }
            case 7: {
                AutoBeautyTextureView textureView = this.activity.textureView;
                // Returns when the texture view has no GL core yet.
                if (textureView.glCore == null) {
                    return;
                }
                textureView.onInit();
                return;
            }
            case 8: {
                SelfieActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.touchView.resetState();
                    activity.resetEditState();
                    // Clears both edit flags after the touch and edit state are reset, then
                    // refreshes the buttons from that state.
                    activity.beautyTouched = false;
                    activity.pendingEnhance = false;
                    activity.updateButtonState();
                }
                return;
            }
            case 9: {
                this.activity.finish();
                return;
            }
            case 10: {
                SelfieActivity activity = this.activity;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                // Reports a failed save and closes the loading dialog.
                ToastUtil2.instance.showToast(activity.getString(R.string.save_failed));
                activity.getLoadingDialog().dismiss();
                return;
            }
            case 11: {
                this.activity.textureView.onInit();
                return;
            }
            case 12: {
                SelfieActivity activity = this.activity;
                // Only screens opened from history are refreshed here.
                if (activity.isDestroyed() || activity.isFinishing() || !activity.isFromHistory) {
                    return;
                }
                activity.refreshEditView(false);
                activity.updateLayout();
                return;
            }
            case 13: {
                SelfieActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.topLoading.setVisibility(View.INVISIBLE);
                // When saveResult returns false, the step stops after hiding the loading view and
                // no gallery screen opens.
                if (!activity.saveResult()) {
                    return;
                }
                Intent intent = new Intent(activity, GalleryActivity.class);
                intent.putExtra("isFromHistory", activity.isFromHistory);
                intent.putExtra("saveMimeType", activity.project.saveMimeType);
                intent.putExtra("userSelectMode", activity.userSelectMode);
                // The gallery receives a fixed projectType of 4, along with the project's mime
                // type and face count.
                intent.putExtra("projectType", 4);
                intent.putExtra("faceCount", activity.project.faceCount);
                activity.startActivity(intent);
                return;
            }
            case 14: {
                SelfieActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.editView.ivFlash.setVisibility(View.GONE);
                    // The guide is shown only the first time. A stored count of 0 shows it and
                    // stores 1, so every later run reads 1 and skips it.
                    int restoreTimes = SpUtil.getInt2("times_whole_contrast", 0);
                    if (restoreTimes == 0) {
                        activity.editWholeContrastGuideView.setVisibility(View.VISIBLE);
                        SpUtil.putInt2("times_whole_contrast", ++restoreTimes);
                    }
                }
                return;
            }
        }

        // Reached by kind 15 and by any kind not handled above; the notice fills rlMain and
        // reports back through ChangeFaceNoticeListener.
        SelfieActivity activity = this.activity;
        Objects.requireNonNull(activity);
        ChangeFaceNoticeView changeFaceNoticeView = new ChangeFaceNoticeView(activity);
        changeFaceNoticeView.setCallback(new ChangeFaceNoticeListener(activity));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.rlMain.addView(changeFaceNoticeView, params);
    }

    public SelfieTask(SelfieActivity activity, int n) {
        this.kind = n;
        // Every branch stores the same activity, so the kind alone decides which step run
        // performs.
        switch (n) {
            case 1: {
                this.activity = activity;
                return;
            }
            case 2: {
                this.activity = activity;
                return;
            }
            case 3: {
                this.activity = activity;
                return;
            }
            case 4: {
                this.activity = activity;
                return;
            }
            case 5: {
                this.activity = activity;
                return;
            }
            case 6: {
                this.activity = activity;
                return;
            }
            case 7: {
                this.activity = activity;
                return;
            }
            case 8: {
                this.activity = activity;
                return;
            }
            case 9: {
                this.activity = activity;
                return;
            }
            case 10: {
                this.activity = activity;
                return;
            }
            case 11: {
                this.activity = activity;
                return;
            }
            case 12: {
                this.activity = activity;
                return;
            }
            case 13: {
                this.activity = activity;
                return;
            }
            case 14: {
                this.activity = activity;
                return;
            }
            case 15: {
                this.activity = activity;
                return;
            }
        }
        this.activity = activity;
    }
}
