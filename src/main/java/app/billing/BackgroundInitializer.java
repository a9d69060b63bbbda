package app.billing;

import com.velnoza.wechatpay.WxBillingManager;
import com.velnoza.wechatpay.WxPostMan;

/**
 * Starts billing off the main thread: the store reports to VipManager, and the stored VIP state is
 * rebuilt from the store's purchases.
 */
public class BackgroundInitializer {
    private static final BackgroundInitializer instance = new BackgroundInitializer();

    public static BackgroundInitializer getInstance() {
        return instance;
    }

    public void initialize() {
        WxPostMan.getInstance().setBillingListener(VipManager.billingListener);
        WxBillingManager.getInstance().queryPurchase(null);
    }
}
