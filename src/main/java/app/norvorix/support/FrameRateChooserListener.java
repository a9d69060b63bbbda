/*
 * One object serves as both the chooser view's rate change listener and the rate dialog's
 * listener, and it keeps only the frame rate screen it acts on.
 */
package app.norvorix.support;

import app.dialog4.FrameRateDialog;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.view.ChooseFrameRateView;

public final class FrameRateChooserListener implements ChooseFrameRateView.FrameRateChangeListener, FrameRateDialog.FrameRateListener {
    public final FrameRateActivity activity;

    public FrameRateChooserListener(FrameRateActivity fa, int i) {
        this.activity = fa;
    }
}
