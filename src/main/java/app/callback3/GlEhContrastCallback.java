/*
 * Links the toon photo screen's contrast slider to its filter and blur. The progress value moves
 * the concat filter's split line. A blur of 6 is applied only when progress is not exactly 1 and
 * the project result is non-compliant; otherwise the blur is 0. Touch-state and pinch-end events
 * are ignored.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

public class GlEhContrastCallback implements GlEhContrastView.ContrastCallback {

    public final ToonPhotoActivity activity;

    public GlEhContrastCallback(ToonPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(float progress) {
        activity.concatFilter.setSubLine(progress);
        // At full progress the blur is always removed, whatever the compliance state, e.g. 1.0
        // gives 0 and 0.5 on a non-compliant result gives 6.
        if (progress == 1.0f) {
            activity.blurView.setBlurSize(0.0f);
        } else if (activity.project.isResultNonCompliance()) {
            activity.blurView.setBlurSize(6.0f);
        } else {
            activity.blurView.setBlurSize(0.0f);
        }
    }

    @Override
    public void onTouchStateChanged(boolean isTouching) {

    }

    @Override
    public void onPinchEnd() {

    }
}
