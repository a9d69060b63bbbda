/*
 * A shared, stateless dismiss listener for the home gift box ad purchase dialog; INSTANCE only
 * logs a close event.
 */
package app.callback3;

import android.content.DialogInterface;

import app.billing.Analytics;

public final class HomeGiftAdDismissListener implements DialogInterface.OnDismissListener {
    public static final HomeGiftAdDismissListener INSTANCE = new HomeGiftAdDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Analytics.sendEvent("首页礼物盒_广告单独内购_关闭", "5.2");
    }
}
