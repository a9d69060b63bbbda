/*
 * Forwards each progress change from the contrast view to the DeScratchActivity's contrastFilter
 * through setSubLine, passing the value unchanged; pinch-end and touch-state events are ignored.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

public class ContrastListener implements GlEhContrastView.ContrastCallback {
    public final DeScratchActivity activity;

    public ContrastListener(DeScratchActivity deScratchActivity) {
        this.activity = deScratchActivity;
    }

    @Override
    public void onProgressChanged(float progress) {
        this.activity.contrastFilter.setSubLine(progress);
    }

    @Override
    public void onPinchEnd() {
    }

    @Override
    public void onTouchStateChanged(boolean touching) {
    }
}
