/*
 * Forwards each line position from the contrast view to the activity's concatFilter through
 * setSubLine, logging it first; gesture-end and touch-state events are ignored.
 */
package app.callback3;

import android.util.Log;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;

public class AdjustContrastListener implements GlAdjustContrastView.ContrastCallback {
    public final AdjustEditActivity activity;

    public AdjustContrastListener(AdjustEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(float linePos) {
        Log.e("AdjustEditActivity", "onLinePos: " + linePos);
        // The position is passed through as received, with no clamping here.
        activity.concatFilter.setSubLine(linePos);
    }

    @Override
    public void onGestureEnd() {

    }

    @Override
    public void onTouchStateChanged(boolean isTouch) {

    }
}
