/*
 * Animator listener for the face-mode spring-back: on end it clears animating, refits the owner's
 * detect rect if a face view is attached, and calls onAnimationSettled.
 */
package app.gesture;

import android.animation.Animator;

public class TouchResetListener implements Animator.AnimatorListener {
    public final BaseTextureTouchView owner;

    public TouchResetListener(BaseTextureTouchView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.animating = false;
        if ((null != owner.faceView)) {
            owner.faceView.fitDetectRect();
        }
        owner.onAnimationSettled();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
