/*
 * Forwards contrast slider changes from a GlEhContrastView to the filters of a
 * CompositeEditActivity; only progress changes act, and pinch and touch notifications are ignored.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

public class ContrastBlurListener implements GlEhContrastView.ContrastCallback {

    public final CompositeEditActivity activity;

    public ContrastBlurListener(CompositeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPinchEnd() {

    }

    @Override
    public void onTouchStateChanged(boolean pinch) {

    }

    @Override
    public void onProgressChanged(float progress) {
        activity.contrastFilter.setSubLine(progress);
        // Exactly 1 turns blur off. Any other value uses blur size 6 only when needBlur accepts
        // the current type, so 0.5 with needBlur true gives 6.
        if (progress == 1f) {
            activity.blurFilter.setBlurSize(0f);
        } else {
            if (activity.needBlur(activity.getCurrentType())) {
                activity.blurFilter.setBlurSize(6f);
            } else {
                activity.blurFilter.setBlurSize(0f);
            }
        }
    }
}
