/*
 * Completion listener for the trace animation of LandmarkOverlayView. When the animation ends, it
 * posts three FadeStepTask steps on the view, all timed from that moment: a hide at 300 ms, a show
 * at 1000 ms, then at 2000 ms a hide that also sets INVISIBLE and calls onFinished. Cancel, repeat
 * and start do nothing.
 */
package app.garranor;

import android.animation.Animator;

public class SequenceAnimListener implements Animator.AnimatorListener {
    public final LandmarkOverlayView view;

    public SequenceAnimListener(LandmarkOverlayView v) {
        this.view = v;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        LandmarkOverlayView landmarkOverlayView = this.view;
        landmarkOverlayView.postDelayed(new FadeStepTask(landmarkOverlayView, 0), 300L);
        landmarkOverlayView.postDelayed(new FadeStepTask(landmarkOverlayView, 1), 1000L);
        landmarkOverlayView.postDelayed(new FadeStepTask(landmarkOverlayView, 2), 2000L);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
