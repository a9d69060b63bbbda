/*
 * Passes contrast view callbacks to the enhance edit screen. Each progress change sets the concat
 * filter's sub line, then calls adjustSeek and updateBlurSize in that order. Pinch-end and
 * touch-state callbacks are ignored.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

public class EnhanceContrastListener implements GlEhContrastView.ContrastCallback {
    public final EnhanceEditActivity activity;

    @Override
    public void onPinchEnd() {

    }

    @Override
    public void onProgressChanged(float progress) {
        activity.concatFilter.setSubLine(progress);
        activity.adjustSeek();
        activity.updateBlurSize();
    }

    @Override
    public void onTouchStateChanged(boolean isTouching) {

    }

    public EnhanceContrastListener(EnhanceEditActivity enhanceEditActivity) {
        this.activity = enhanceEditActivity;
    }
}
