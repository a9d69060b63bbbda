/*
 * Forwards contrast slider progress from the contrast view to the activity's contrast filter as
 * its sub-line position; the touch-state and pinch-end callbacks do nothing.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

public class DeHazeContrastListener implements GlEhContrastView.ContrastCallback {
    
    public final DeHazeActivity activity;
    
    public DeHazeContrastListener(DeHazeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(float p) {
        activity.contrastFilter.setSubLine(p);
    }

    @Override
    public void onTouchStateChanged(boolean show) {
    }
    
    @Override
    public void onPinchEnd() {
    }
    
}
