// Stand-in for the WeChat billing library's store client; it answers unpaid: no purchases, and every purchase fails; it lists only the pro-card orders that a test's own call adds (proCardOrders).
package com.velnoza.wechatpay;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class WxBillingManager {
    private static final WxBillingManager INSTANCE = new WxBillingManager();

    public static WxBillingManager getInstance() {
        return INSTANCE;
    }

    /** WeChat is not installed here, so sign-in fails. */
    public void wxLogin() {
        WxPostMan postMan = WxPostMan.getInstance();
        if (postMan.listener != null) {
            postMan.listener.onWxLoginFail(new IllegalStateException("WeChat is not available"));
        }
    }

    public void wxLogout() {
        WxDataManager data = WxDataManager.getInstance();
        data.unionId = "";
        data.userInfo = "";
        WxPostMan postMan = WxPostMan.getInstance();
        if (postMan.listener != null) {
            postMan.listener.onWxLogoutSuccess();
        }
    }

    public void restore(Activity activity) {
        queryPurchase(null);
    }

    /** The store holds no purchase for this device: the list is empty. */
    public void queryPurchase(QueryPurchaseCallback callback) {
        List<WxVipItem> purchases = new ArrayList<>();
        WxPostMan postMan = WxPostMan.getInstance();
        if (postMan.listener != null) {
            postMan.listener.onQueryPurchaseFinished(purchases);
        }
        if (callback != null) {
            callback.onQueryPurchaseFinished(purchases);
        }
    }

    /** This device's pro-card orders: none, unless a test's own call adds one. */
    public final List<WxEnhanceFoxOrderItem> proCardOrders = new ArrayList<>();

    public void queryProCardPurchase(QueryProCardPurchaseCallback callback) {
        callback.onQueryPurchaseFinished(new ArrayList<>(proCardOrders));
    }

    /** Payment can't be made without WeChat and the store server. */
    public void purchaseGood(String goodsId) {
        WxPostMan postMan = WxPostMan.getInstance();
        postMan.pendingGoods = goodsId;
        if (postMan.listener != null) {
            postMan.listener.onPurchaseFail(goodsId);
        }
    }

    public interface QueryPurchaseCallback {
        void onQueryPurchaseFinished(List<WxVipItem> purchases);

        void onQueryPurchaseFailed();
    }

    public interface QueryProCardPurchaseCallback {
        void onQueryPurchaseFinished(List<WxEnhanceFoxOrderItem> purchases);

        void onQueryPurchaseFailed();
    }
}
