// Stand-in for the WeChat billing dialog library's base purchase screen (com.velnoza.wxbillingdialog), which is not rebuilt here.
package com.velnoza.wxbillingdialog;

import androidx.appcompat.app.AppCompatActivity;

public class BaseBillingActivity extends AppCompatActivity {
    /** Set while a WeChat sign-in started from this screen is pending. */
    public boolean loggingIn;

    /** Waits for the purchase query started from the screen. */
    public static class QueryPurchaseListener {
        public final BaseBillingActivity activity;

        public QueryPurchaseListener(BaseBillingActivity activity) {
            this.activity = activity;
        }
    }

    /** Waits for a restore started from the screen. */
    public static class PurchaseQueryCallback {
        public final BaseBillingActivity activity;

        public PurchaseQueryCallback(BaseBillingActivity activity) {
            this.activity = activity;
        }
    }
}
