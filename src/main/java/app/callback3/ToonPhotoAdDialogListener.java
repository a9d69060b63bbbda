/*
 * Handles AdDialog choices for ToonPhotoActivity. Watching the ad consumes times and continues the
 * pending start, purchase opens the purchase page with 0, and the checkbox stores whether the tip
 * dialog should keep showing. Closing does nothing.
 */
package app.callback3;

import app.billing.CreditManager;
import app.dialog4.AdDialog;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.util.SpUtil;

public class ToonPhotoAdDialogListener implements AdDialog.AdDialogListener {
    public final ToonPhotoActivity activity;

    public ToonPhotoAdDialogListener(ToonPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onWatchAd() {
        // Consume times; the start goes on with the server task
        CreditManager.getInstance().consumeTimes();
        ToonPhotoActivity.continueAfterAd(activity);
    }

    @Override
    public void onPurchase() {
        activity.toPurchase(0);
    }

    @Override
    public void onNeedShowTipChanged(boolean checked) {
        // The checkbox state is saved under NEED_SHOW_AD_TIP_DIALOG.
        SpUtil.putBoolean2("NEED_SHOW_AD_TIP_DIALOG", checked);
    }

}
