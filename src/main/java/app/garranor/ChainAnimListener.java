/*
 * Completion listener for the trace animation of SimpleLandmarkOverlayView. When the animation
 * ends, it checks the face count. With exactly one face, it posts a hide, show, hide run of
 * DelayedStepTask steps whose last step hands off to the BaseGLFaceTouchView. With any other
 * count, it hides the view and hands off at once. Cancel, repeat and start do nothing.
 */
package app.garranor;

import android.animation.Animator;
import android.view.View;

import app.beauty3.CallbackDispatcher;
import com.welnolix.perfectme.view.gltouch.BaseGLFaceTouchView;

public class ChainAnimListener implements Animator.AnimatorListener {
    public final SimpleLandmarkOverlayView view;

    public ChainAnimListener(SimpleLandmarkOverlayView v) {
        this.view = v;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // faces is read when the animation ends, so the list current at that moment decides the
        // branch.
        if (this.view.faces.size() != 1) {
            SimpleLandmarkOverlayView simpleLandmarkOverlayView = this.view;
            simpleLandmarkOverlayView.setVisibility(View.INVISIBLE);
            SimpleLandmarkOverlayView.FinishCallback finishCallback = simpleLandmarkOverlayView.callback;
            // The callback must be a CallbackDispatcher targeting a BaseGLFaceTouchView; any other
            // implementation throws on the cast.
            if (finishCallback != null) {
                ((BaseGLFaceTouchView) ((CallbackDispatcher) finishCallback).target).animateFaceIn();
                return;
            }
            return;
        }
        SimpleLandmarkOverlayView simpleLandmarkOverlayView2 = this.view;
        // All three delays count from this same moment: the view is hidden at 300 ms, shown again
        // at 1000 ms, and hidden with the hand-off at 2000 ms.
        simpleLandmarkOverlayView2.postDelayed(new DelayedStepTask(simpleLandmarkOverlayView2, 0), 300L);
        simpleLandmarkOverlayView2.postDelayed(new DelayedStepTask(simpleLandmarkOverlayView2, 1), 1000L);
        simpleLandmarkOverlayView2.postDelayed(new DelayedStepTask(simpleLandmarkOverlayView2, 2), 2000L);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
