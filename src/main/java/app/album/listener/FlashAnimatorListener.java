/*
 * When the animation ends, whether it finished or was cancelled, the scan line view is set to GONE
 * so it stops drawing and takes no layout space.
 */
package app.album.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;

/**
 * Hides the capture flash once it has faded out.
 */
public final class FlashAnimatorListener extends AnimatorListenerAdapter {
    public final ScanPhotoActivity activity;

    public FlashAnimatorListener(ScanPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.binding.scanLineView.setVisibility(View.GONE);
    }
}
