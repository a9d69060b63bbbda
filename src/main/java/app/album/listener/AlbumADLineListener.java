/*
 * Forwards each new position of the contrast split line to the edit activity's concat filter and
 * logs the value. Gesture-end and touch-state events are ignored.
 */
package app.album.listener;

import android.util.Log;

import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;

public class AlbumADLineListener implements GlAdjustContrastView.ContrastCallback {
    public final AlbumADEditActivity activity;

    public AlbumADLineListener(AlbumADEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(float linePos) {
        Log.e("AlbumADEditActivity", "onLinePos: " + linePos);
        // The concat filter is updated on every progress event, so the split line follows the drag
        // as it happens.
        activity.concatFilter.setSubLine(linePos);
    }

    @Override public void onGestureEnd() {}
    @Override public void onTouchStateChanged(boolean pressed) {}
}
