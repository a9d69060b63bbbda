/*
 * Carries the ad dialog's choices to DeScratchActivity. Watching an ad consumes one use through
 * CreditManager, sets adRewarded and calls DeScratchActivity.proceed. Purchase calls
 * toPurchase(0), and the tip toggle is saved under NEED_SHOW_AD_TIP_DIALOG.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.util.SpUtil;

import app.billing.CreditManager;
import app.dialog4.AdDialog;

public class DeScratchAdDialogListener implements AdDialog.AdDialogListener {
    @Override
    public void onWatchAd() {
        CreditManager.getInstance().consumeTimes();
        // Set before proceed is called, so the flag is already true for the whole of that call.
        this.activity.adRewarded = true;
        DeScratchActivity.proceed(this.activity);
    }

    @Override
    public void onPurchase() {
        this.activity.toPurchase(0);
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onNeedShowTipChanged(boolean needShow) {
        SpUtil.putBoolean2("NEED_SHOW_AD_TIP_DIALOG", needShow);
    }

    public final DeScratchActivity activity;

    public DeScratchAdDialogListener(DeScratchActivity deScratchActivity) {
        this.activity = deScratchActivity;
    }
}
