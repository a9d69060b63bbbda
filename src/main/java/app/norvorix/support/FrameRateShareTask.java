/*
 * Runs one of five jobs on the frame-rate share activity, chosen by mode. Mode 0 shows a cached
 * "saved" overlay, starts its countdown and posts a mode 2 task that hides it one second later.
 * Mode 1 draws the part of the frame behind the divider view at 1/50 scale and blurs it. It then
 * hands the bitmap to the main thread through HandlerUtil with zero delay. Mode 3 resumes playback
 * only when needsInit is true, and every other mode lazily creates and shows the loading dialog.
 */
package app.norvorix.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import com.velnoza.enhancefox.activity.norvorix.FrameRateShareActivity;
import com.velnoza.enhancefox.databinding.ActivityFramerateShareBinding;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapBlurUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SavedDialogUtil;

import app.dialog4.LoadingDialog;
import app.task4.TaskRunnable;

public final class FrameRateShareTask implements Runnable {

    // Selects which action run() performs
    public final int mode;
    public final FrameRateShareActivity activity;

    public FrameRateShareTask(FrameRateShareActivity activity, int mode) {
        this.mode = mode;
        // Every branch assigns the same field, so the mode has no effect on construction.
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
            default:
                this.activity = activity;
        }

    }

    @Override
    public final void run() {
        ActivityFramerateShareBinding shareBinding;
        FrameRateShareActivity owner;
        switch (this.mode) {
            case 0:
                FrameRateShareActivity current = this.activity;
                // Skips the overlay when the binding is gone or the activity is finishing or
                // destroyed.
                if (current.binding != null && !current.isDestroyed() && !current.isFinishing()) {
                    // The overlay is attached to the root view once and reused; later saves only
                    // restart its timer and hide task.
                    if (current.savedDialog == null) {
                        current.savedDialog = SavedDialogUtil.addSavedDialog(current, current.binding.rootView);
                    }

                    current.savedDialog.countDownTimer.start();
                    current.savedDialog.postDelayed(new FrameRateShareTask(current, 2), 1000L);
                }
                break;
            case 1:
                owner = this.activity;
                // The frame is first scaled to the real screen size, so the divider's left and top
                // offsets apply directly to it.
                Bitmap screenBitmap = BitmapUtil.resizeBitmapWithScaleType(owner.frameBitmap, AppUtils.getScreenWidth(), AppUtils.getScreenRealHeight(), 1, false);
                View target = owner.binding.divider;
                // Draw the area behind the view at 1/50 scale, then blur it
                Bitmap scaled = Bitmap.createBitmap((int) ((float) target.getMeasuredWidth() / 50.0F), (int) ((float) target.getMeasuredHeight() / 50.0F), Bitmap.Config.ARGB_8888);
                // The divider's measured width and height must each be at least 50 px, or the
                // integer division gives 0 and createBitmap throws. For example, a 1080x300
                // divider gives a 21x6 bitmap.
                Canvas canvas = new Canvas(scaled);
                // Translate-then-scale maps a screen point (x, y) to ((x - left) / 50, (y - top) /
                // 50). With top 1500, screen row 1500 lands on bitmap row 0.
                canvas.translate((float) (-target.getLeft()) / 50.0F, (float) (-target.getTop()) / 50.0F);
                canvas.scale(0.02F, 0.02F);
                Paint paint = new Paint();
                // Bilinear filtering smooths the 50x downscale instead of picking single pixels.
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(screenBitmap, 0.0F, 0.0F, paint);
                // The resize may return the original frame, and only a new copy is recycled, so
                // frameBitmap stays usable.
                if (screenBitmap != owner.frameBitmap) {
                    BitmapUtil.recycleBitmap(screenBitmap);
                }

                // The radius of 20 applies to the tiny bitmap. The input is recycled only when
                // blur returned a different object.
                Bitmap blurred = BitmapBlurUtils.blur(scaled, (int) 20.0F, true);
                if (blurred != scaled) {
                    BitmapUtil.recycleBitmap(scaled);
                }

                HandlerUtil.runOnMainDelayed(new TaskRunnable(owner, target, blurred), 0L);
                break;
            case 2:
                owner = this.activity;
                FrameLayout dialogView = owner.savedDialog;
                if (dialogView != null) {
                    dialogView.setVisibility(View.GONE);
                }
                break;
            case 3:
                owner = this.activity;
                // Returns before touching the binding or player once the activity is going away.
                if (owner.isFinishing() || owner.isDestroyed()) {
                    return;
                }

                shareBinding = owner.binding;
                if (shareBinding != null && owner.needsInit) {
                    shareBinding.videoView.play();
                }
                break;
            default:
                owner = this.activity;
                // The loading dialog is built once, with a mode 3 panel callback whose Boolean
                // result becomes needsInit.
                if (owner.projectRepo == null) {
                    owner.projectRepo = new LoadingDialog(owner, new FrameRateSharePanelCallback(owner, 3));
                }

                owner.projectRepo.show();
        }

    }
}
