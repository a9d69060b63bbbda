/*
 * Animator update listener that shrinks the panel root view's height linearly as the animated
 * fraction runs from 0 to 1.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.view.OneMorePanel;

public class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final float startHeight;
    public final float heightDelta;

    public final OneMorePanel panel;

    public HeightAnimatorListener(OneMorePanel panel, float startHeight, float heightDelta) {
        this.panel = panel;
        this.startHeight = startHeight;
        this.heightDelta = heightDelta;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panel.rootView.getLayoutParams();
        // Height is start minus fraction times delta: start 1200 and delta 930 give 735 at 0.5 and
        // 270 at the end. The cast needs the root to sit in a RelativeLayout.
        layoutParams.height = (int) (startHeight - value * heightDelta);
        panel.rootView.setLayoutParams(layoutParams);
    }
}
