/*
 * Routes the choices of the DeScratchActivity's processing-interrupted dialog back to that
 * activity, which is fixed at construction.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import app.dialog4.ProcessingInterruptedDialog;

/**
 * Only reset and apply act; show and close do nothing.
 */
public class DeScratchInterruptedListener implements ProcessingInterruptedDialog.ExitAdCallback {

    public final DeScratchActivity activity;

    public DeScratchInterruptedListener(DeScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onWatchAd() {
        // The ad choice only calls handleReset with argument 0; no credit or reward flag is set
        // here.
        activity.handleReset(0);
    }

    @Override
    public void onPurchase() {
        // handleApply is static, so the activity is passed in explicitly.
        DeScratchActivity.handleApply(activity);
    }
}
