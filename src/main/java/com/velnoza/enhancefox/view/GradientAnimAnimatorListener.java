/*
 * Keeps a GradientAnimView's started flag in step with its animation, setting it on start and
 * clearing it on end, then runs the view's finishCallBack if one is set. Cancel and repeat do
 * nothing here, but Android's Animator also calls onAnimationEnd after a cancel, so the flag clear
 * and callback happen then too.
 */
package com.velnoza.enhancefox.view;

import android.animation.Animator;

public class GradientAnimAnimatorListener implements Animator.AnimatorListener {
    public final GradientAnimView view;

    public GradientAnimAnimatorListener(GradientAnimView gradientAnimView) {
        this.view = gradientAnimView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.view.started = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.started = false;
        if (this.view.finishCallBack != null) {
            this.view.finishCallBack.action();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
