/*
 * Animates the adjust editor's edit container between full size and a stored smaller scale, and
 * schedules a follow-up task once thumbnails are refreshed. The value animator calls onValueUpdate
 * with a fraction f. Mode 0 shrinks the container from 1 toward the stored scale, and any other
 * mode grows it back from the stored scale to 1. On API 23 and below the view is resized once,
 * through its layout params, on the final frame instead of being scaled. The static target size
 * and last-scale values on AdjustEditActivity must be set before the animation starts.
 */
package app.callback3;

import android.os.Build;
import android.view.ViewGroup;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ValueAnimation;

import java.util.Objects;

public final class AdjustEditCallback implements ValueAnimation.ValueUpdateListener, AdjustEditActivity.ThumbRefreshCallback {

    /**
     * Picks the animation direction: 0 shrinks toward lastScaleX/lastScaleY, and any other value
     * expands back to full scale.
     */
    public final int mode;
    public final AdjustEditActivity activity;
    
    public AdjustEditCallback(AdjustEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onDone() {
        AdjustEditActivity activity = this.activity;
        // The follow-up task is posted only while the activity is alive, so mode 7 never runs
        // against a finishing or destroyed activity.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            HandlerUtil.runOnMainDelayed(new AdjustEditTask(activity, 7), 0);
        }
    }

    @Override
    public void onValueUpdate(float f) {
        switch (mode) {
            case 0: {
                AdjustEditActivity activity = this.activity;
                Objects.requireNonNull(activity);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    // The layout is resized only when f is exactly 1, so the view jumps straight
                    // to its final size with no in-between frames.
                    if (f == 1) {
                        ViewGroup.LayoutParams layoutParams = activity.gpuImageView.getLayoutParams();
                        // Shrunk size is the target size times the last scale, e.g. targetWidth
                        // 1000 with lastScaleX 0.6 gives a width of 600.
                        layoutParams.width = (int) (AdjustEditActivity.targetWidth * AdjustEditActivity.lastScaleX);
                        layoutParams.height = (int) (AdjustEditActivity.targetHeight * AdjustEditActivity.lastScaleY);
                        activity.gpuImageView.setLayoutParams(layoutParams);
                        activity.gpuImageView.requestLayout();
                    }
                } else {
                    // A pivot at the top makes the container shrink toward its top edge instead of
                    // its center.
                    activity.rlEdit.setPivotY(0);
                    // If setScale rejects a value, the exception is swallowed and that frame is
                    // skipped instead of crashing the animation.
                    try {
                        // Example with lastScaleX 0.5: f=0 gives 0.5+1*0.5=1.0, f=0.5 gives 0.75,
                        // and f=1 gives 0.5, so the scale runs from full size down to the stored
                        // scale.
                        activity.rlEdit.setScaleX(AdjustEditActivity.lastScaleX + (1.0F - f) * (1.0F - AdjustEditActivity.lastScaleX));
                        activity.rlEdit.setScaleY(AdjustEditActivity.lastScaleY + (1.0F - f) * (1.0F - AdjustEditActivity.lastScaleY));
                        // In crop mode (2) the crop rectangle overlay is redrawn on each frame so
                        // it follows the scaling container.
                        if (activity.mode == 2) {
                            activity.imgCropRect.invalidate();
                        }
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                break;
            }
            default: {
                AdjustEditActivity activity = this.activity;
                Objects.requireNonNull(activity);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    if (f == 1) {
                        ViewGroup.LayoutParams layoutParams = activity.gpuImageView.getLayoutParams();
                        // Expanding restores the plain target size, with no scale factor applied.
                        layoutParams.width = AdjustEditActivity.targetWidth;
                        layoutParams.height = AdjustEditActivity.targetHeight;
                        activity.gpuImageView.setLayoutParams(layoutParams);
                        activity.gpuImageView.requestLayout();
                    }
                } else {
                    activity.rlEdit.setPivotY(0);
                    try {
                        // The reverse of mode 0: with lastScaleX 0.5, f=0 gives 0.5, f=0.5 gives
                        // 0.75 and f=1 gives 1.0.
                        activity.rlEdit.setScaleX(AdjustEditActivity.lastScaleX + f * (1.0F - AdjustEditActivity.lastScaleX));
                        activity.rlEdit.setScaleY(AdjustEditActivity.lastScaleY + f * (1.0F - AdjustEditActivity.lastScaleY));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                break;
            }
        }
    }
}
