/*
 * ContrastCallback for SelfieActivity that defines no methods and ignores the activity given to
 * its constructor.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;

public class SelfieContrastListener implements GlSFContrastView.ContrastCallback {
    public SelfieContrastListener(SelfieActivity activity) {
    }
}
