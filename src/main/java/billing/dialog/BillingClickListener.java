/*
 * Click handler whose action is fixed by the type given at construction and which acts on the
 * activity held by a BaseBillingActivity.QueryPurchaseListener. Type 0 opens a WxLoginDialog and
 * wires its login button to a new listener of type 4. Types 1 and 4 clear the activity's loggingIn
 * flag and call WxBillingManager's wxLogin. Types 2 and 3 finish the activity.
 */
package billing.dialog;

import android.view.View;

import com.velnoza.wechatpay.WxBillingManager;
import com.velnoza.wxbillingdialog.BaseBillingActivity;

import java.util.Objects;

public final class BillingClickListener implements View.OnClickListener {
    public final BaseBillingActivity.QueryPurchaseListener host;

    public BillingClickListener(BaseBillingActivity.QueryPurchaseListener host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                BaseBillingActivity.QueryPurchaseListener listener = this.host;
                Objects.requireNonNull(listener);
                WxLoginDialog wxLoginDialog = new WxLoginDialog(listener.activity);
                // Type 4 has no case of its own, so it falls to the default branch.
                wxLoginDialog.loginListener = new BillingClickListener(listener, 4);
                wxLoginDialog.show();
                return;
            }
            case 1:
                this.host.activity.loggingIn = false;
                WxBillingManager.getInstance().wxLogin();
                return;
            case 2:
                this.host.activity.finish();
                return;
            case 3:
                this.host.activity.finish();
                return;
            default:
                this.host.activity.loggingIn = false;
                WxBillingManager.getInstance().wxLogin();
                return;
        }
    }

    public final int type;
}
