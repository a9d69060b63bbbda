/*
 * Passes the contrast view's progress straight to the activity's concatFilter as its sub line; the
 * pinch-end and touch-state callbacks are ignored.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

public class ColorizeContrastListener implements GlEhContrastView.ContrastCallback {

    public final ColorizeEditActivity activity;

    public ColorizeContrastListener(ColorizeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(float progress) {
        // The value is not clamped or scaled here; it goes through as received.
        this.activity.concatFilter.setSubLine(progress);
    }

    @Override
    public void onPinchEnd() {
    }

    @Override
    public void onTouchStateChanged(boolean touching) {
    }
}
