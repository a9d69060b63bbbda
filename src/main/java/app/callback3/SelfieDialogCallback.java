/*
 * Listener for the ad dialog on the selfie screen. It stores in preferences whether the ad tip
 * should show again and opens the purchase screen on request. On a watch-ad choice it sets
 * adConfirmed, then passes SelfieStartTask and SelfieDismissTask to runAfterAd.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.util.SpUtil;
import app.dialog4.AdDialog;
import app.util3.CommonUtils;

public class SelfieDialogCallback implements AdDialog.AdDialogListener {

    public final SelfieActivity activity;

    public SelfieDialogCallback(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onNeedShowTipChanged(boolean needShowAdTipDialog) {
        SpUtil.putBoolean2("NEED_SHOW_AD_TIP_DIALOG", needShowAdTipDialog);
    }

    @Override
    public void onPurchase() {
        CommonUtils.startPurchaseActivity(activity, "");
    }

    @Override
    public void onWatchAd() {
        // adConfirmed is set before runAfterAd, so the tasks it runs see the flag.
        activity.adConfirmed = true;
        activity.runAfterAd(new SelfieStartTask(activity), new SelfieDismissTask(activity), false);
    }
}
