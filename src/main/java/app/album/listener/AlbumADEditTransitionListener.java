/*
 * Drives the edit area's scale transition and the step that follows it. onValueUpdate takes the
 * animation value and scales rlEdit using the crop scale factors held statically in
 * AlbumADEditActivity. Kind 0 shrinks from 1 to the crop scale as the value goes from 0 to 1, and
 * any other kind grows from the crop scale back to 1. On API 23 and lower nothing is scaled;
 * instead the layout size of gpuImageView is set once, when the value is exactly 1. onAnimationEnd
 * and onApplied both post a kind-9 AlbumADEditRunnable to the main thread, which calls
 * applyCurrentMode.
 */
package app.album.listener;

import android.os.Build;
import android.view.ViewGroup;

import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ValueAnimation;

public final class AlbumADEditTransitionListener implements ValueAnimation.ValueUpdateListener, AlbumADEditActivity.ScaleListener, AlbumADEditActivity.ApplyCallback {
    public final int kind;
    public final AlbumADEditActivity activity;

    public AlbumADEditTransitionListener(AlbumADEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd() {
        AlbumADEditActivity activity = this.activity;
        // Nothing is posted once the activity is finishing or destroyed, so applyCurrentMode never
        // runs on a dying screen.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            HandlerUtil.runOnMainDelayed(new AlbumADEditRunnable(activity, 9), 0L);
        }
    }

    /**
     * The thumbnail has taken the adjustments: the follow-up is the same as at the end of the
     * transition.
     */
    @Override
    public void onApplied() {
        onAnimationEnd();
    }

    @Override
    public void onValueUpdate(float value) {
        AlbumADEditActivity activity = this.activity;
        switch (kind) {
            case 0:
                // older devices resize the image view once at the end instead of scaling
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    // The comparison is exact, so the resize happens only if the animator delivers
                    // exactly 1. For example, a targetWidth of 1080 with cropScaleX 0.8 gives a
                    // width of 864 after the int cast.
                    if (value == 1) {
                        ViewGroup.LayoutParams layoutParams = activity.gpuImageView.getLayoutParams();
                        layoutParams.width = (int) (AlbumADEditActivity.targetWidth * AlbumADEditActivity.cropScaleX);
                        layoutParams.height = (int) (AlbumADEditActivity.targetHeight * AlbumADEditActivity.cropScaleY);
                        activity.gpuImageView.setLayoutParams(layoutParams);
                        activity.gpuImageView.requestLayout();
                    }
                    return;
                }
                // The pivot is put at the top edge, so the area shrinks and grows from its top
                // while the horizontal pivot stays as it is.
                activity.rlEdit.setPivotY(0);
                // Any IllegalArgumentException from scaling is swallowed, so a bad frame is
                // skipped and the animation goes on.
                try {
                    // With cropScaleX 0.8 the scale is 1 at value 0, 0.9 at value 0.5 and 0.8 at
                    // value 1.
                    activity.rlEdit.setScaleX(AlbumADEditActivity.cropScaleX + (1 - AlbumADEditActivity.cropScaleX) * (1 - value));
                    activity.rlEdit.setScaleY(AlbumADEditActivity.cropScaleY + (1 - AlbumADEditActivity.cropScaleY) * (1 - value));
                    // In mode 2 the crop overlay is invalidated on each frame so it redraws at the
                    // new scale.
                    if (activity.currentMode == 2) {
                        activity.imgCropRect.invalidate();
                    }
                } catch (IllegalArgumentException e) {
                }
                return;
            default:
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    if (value == 1) {
                        ViewGroup.LayoutParams layoutParams = activity.gpuImageView.getLayoutParams();
                        // In the growing direction the legacy path restores the plain target size,
                        // with no crop factor.
                        layoutParams.width = AlbumADEditActivity.targetWidth;
                        layoutParams.height = AlbumADEditActivity.targetHeight;
                        activity.gpuImageView.setLayoutParams(layoutParams);
                        activity.gpuImageView.requestLayout();
                    }
                    return;
                }
                activity.rlEdit.setPivotY(0);
                try {
                    // This is the mirror of kind 0: with cropScaleX 0.8 the scale is 0.8 at value
                    // 0 and 1 at value 1.
                    activity.rlEdit.setScaleX(AlbumADEditActivity.cropScaleX + (1 - AlbumADEditActivity.cropScaleX) * value);
                    activity.rlEdit.setScaleY(AlbumADEditActivity.cropScaleY + (1 - AlbumADEditActivity.cropScaleY) * value);
                } catch (IllegalArgumentException e) {
                }
                return;
        }
    }
}
