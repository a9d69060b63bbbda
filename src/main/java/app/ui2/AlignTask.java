package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velnoza.enhancefox.view.OneMorePanel;

/**
 * Ends the panel's collapse: once it is down to its handle, its list goes back to the top, so
 * the next expand starts from the first feature.
 */
public final class AlignTask extends AnimatorListenerAdapter {
    public final OneMorePanel panel;

    public AlignTask(OneMorePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.scrollView.scrollTo(0, 0);
    }
}
