package app.callback3;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import app.dialog4.ConfirmDialog2;

/**
 * Only reset and apply act; show and close do nothing.
 */
public class DeScratchListener2 implements ConfirmDialog2.ExitAdCallback {

    public final DeScratchActivity activity;

    public DeScratchListener2(DeScratchActivity activity) {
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
        activity.handleReset(0);
    }

    @Override
    public void onPurchase() {
        DeScratchActivity.handleApply(activity);
    }
}
