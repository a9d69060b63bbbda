/*
 * When the cancelable loading dialog is dismissed, marks the retouch activity dirty and clears the
 * color mask if an action was active. It also stops buffer swaps once GL is ready.
 */
package app.callback3;

import app.dialog4.CancelableLoadingDialog;
import com.velnoza.enhancefox.activity.RetouchActivity;

public class RetouchStateListener implements CancelableLoadingDialog.Callback {
    @Override
    public void onDismissed() {
        activity.isDirty = true;
        if (activity.currentAction != null) {
            activity.colorMaskView.clearMask();
        }
        if (activity.isGlReady) {
            activity.surfaceView.setStopSwapBuffer(true);
        }
        // Cleared last because the mask check above reads currentAction.
        activity.currentAction = null;
    }

    public final RetouchActivity activity;

    public RetouchStateListener(RetouchActivity activity) {
        this.activity = activity;
    }
}
