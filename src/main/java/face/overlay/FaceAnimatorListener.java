/*
 * Reacts only to the end of a FaceLandmarkView scan animation, either the ValueAnimator or the
 * Lottie view. Start, cancel and repeat are ignored.
 */
package face.overlay;

import android.animation.Animator;

public class FaceAnimatorListener implements Animator.AnimatorListener {
    public final FaceLandmarkView view;

    public FaceAnimatorListener(FaceLandmarkView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With a face count of exactly 1, the view hides at 300 ms, shows at 1000 ms and finishes
        // at 2000 ms. Any other count finishes at once.
        if (view.faceInfo[0] == 1.f) {
            view.postDelayed(new FaceAlphaTask(view, 0), 300);
            view.postDelayed(new FaceAlphaTask(view, 1), 1000);
            view.postDelayed(new FaceAlphaTask(view, 2), 2000);
        } else {
            view.finishAnimation();
        }
    }
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
