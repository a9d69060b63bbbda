package app.garranor;

import android.animation.Animator;
import android.view.View;

import app.beauty3.CallbackDispatcher;
import com.welnolix.perfectme.view.gltouch.BaseGLFaceTouchView;

/**
 * Ends the Lottie fallback for many faces by hiding the view (INVISIBLE) and handing off to the
 * BaseGLFaceTouchView without a blink.
 */
public class EndAnimListener implements Animator.AnimatorListener {
    public final SimpleLandmarkOverlayView view;

    public EndAnimListener(SimpleLandmarkOverlayView v) {
        this.view = v;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        SimpleLandmarkOverlayView simpleLandmarkOverlayView = this.view;
        simpleLandmarkOverlayView.setVisibility(View.INVISIBLE);
        SimpleLandmarkOverlayView.FinishCallback finishCallback = simpleLandmarkOverlayView.callback;
        // Same cast rule as elsewhere: the callback must be a CallbackDispatcher holding a
        // BaseGLFaceTouchView.
        if (finishCallback != null) {
            ((BaseGLFaceTouchView) ((CallbackDispatcher) finishCallback).target).animateFaceIn();
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
