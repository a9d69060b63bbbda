/*
 * Runs one of five deferred actions for a video share screen, chosen by the action code. They show
 * a saved notice with a countdown and hide it a second later, blur the frame behind the divider
 * view, resume playback, or open the share panel. Case 1 draws and blurs bitmaps, then posts a
 * TaskRunnable with the result to the main thread. The other cases act on views directly.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import app.dialog4.LoadingDialog;
import app.task4.TaskRunnable;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapBlurUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SavedDialogUtil;

public final class VideoShareRunnable implements Runnable {
    public final int action;
    public final EhVideoShareActivity activity;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                EhVideoShareActivity eVSA = this.activity;
                // The notice is skipped when the binding is null or the activity is finishing or
                // destroyed.
                if ((eVSA.binding != null) && (!eVSA.isDestroyed()) && !eVSA.isFinishing()) {
                    // The notice view is created once and reused, so later calls restart its
                    // countdown; case 2, posted one second later, hides it.
                    if (eVSA.finishToast == null) {
                        eVSA.finishToast = SavedDialogUtil.addSavedDialog(eVSA, eVSA.binding.rootView);
                    }
                    eVSA.finishToast.countDownTimer.start();
                    eVSA.finishToast.postDelayed(new VideoShareRunnable(eVSA, 2), 1000L);
                    return;
                }
                return;
            case 1:
                EhVideoShareActivity eVSA2 = this.activity;
                Bitmap scaledBitmap = BitmapUtil.resizeBitmapWithScaleType(eVSA2.frameBitmap, AppUtils.getScreenWidth(), AppUtils.getScreenRealHeight(), 1, false);
                View divider = eVSA2.binding.divider;
                // The divider's region is drawn at 1/50 scale before blurring. For example, a
                // 1080x200 divider gives a 21x4 bitmap. The translate by left/50 and top/50 puts
                // that region of the scaled frame at the origin.
                float ratio = 1.0f / 50.0f;
                Bitmap dstBitmapForBlur = Bitmap.createBitmap((int) (divider.getMeasuredWidth() / 50.0f), (int) (divider.getMeasuredHeight() / 50.0f), Bitmap.Config.valueOf(Bitmap.Config.ARGB_8888.name()));
                Canvas canvas = new Canvas(dstBitmapForBlur);
                canvas.translate(-divider.getLeft() / 50.0f, -divider.getTop() / 50.0f);
                canvas.scale(ratio, ratio);
                Paint paint = new Paint();
                // Bitmap filtering smooths the downscaled drawing.
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, paint);
                // Only intermediate bitmaps are recycled. frameBitmap is kept when the resize
                // returned it, and dstBitmapForBlur is kept when blur returned that same bitmap.
                if (scaledBitmap != eVSA2.frameBitmap) {
                    BitmapUtil.recycleBitmap(scaledBitmap);
                }
                Bitmap blurBitmap2 = BitmapBlurUtils.blur(dstBitmapForBlur, (int) 20.0f, true);
                if (blurBitmap2 != dstBitmapForBlur) {
                    BitmapUtil.recycleBitmap(dstBitmapForBlur);
                }
                HandlerUtil.runOnMainDelayed(new TaskRunnable(eVSA2, divider, blurBitmap2), 0L);
                return;
            case 2:
                FrameLayout finishToast = this.activity.finishToast;
                if (finishToast != null) {
                    finishToast.setVisibility(View.GONE);
                    return;
                }
                return;
            case 3:
                EhVideoShareActivity eVSA4 = this.activity;
                if (!eVSA4.isFinishing() && !eVSA4.isDestroyed() && eVSA4.binding != null) {
                    // Playback resumes only when autoPlay is set and the activity is still alive.
                    if (eVSA4.autoPlay) {
                        eVSA4.binding.videoView.play();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            default:
                EhVideoShareActivity eVSA5 = this.activity;
                // The share dialog is built once, with SharePanelCallback code 3, and reused on
                // later runs.
                if (eVSA5.shareManager == null) {
                    eVSA5.shareManager = new LoadingDialog(eVSA5, new SharePanelCallback(eVSA5, 3));
                }
                eVSA5.shareManager.show();
        }
    }

    /**
     * Every branch stores the same activity, so the switch only records the action code.
     */
    public VideoShareRunnable(EhVideoShareActivity eVSA, int i) {
        this.action = i;
        switch (action) {
            case 0:
                this.activity = eVSA;
                break;
            case 1:
                this.activity = eVSA;
                break;
            case 2:
                this.activity = eVSA;
                break;
            case 3:
                this.activity = eVSA;
                break;
            default:
                this.activity = eVSA;
                break;
        }
    }
}
