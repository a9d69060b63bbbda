// Stand-in for the WeChat billing library's link to its store server; that server is not reachable here, so sign-in, payment and gift codes fail.
package com.velnoza.wechatpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.velnoza.covert.CovertCodeCallback;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;

public class WxPostMan {
    private static final WxPostMan INSTANCE = new WxPostMan();

    WXBillingListener listener;
    String pendingGoods;

    public static WxPostMan getInstance() {
        return INSTANCE;
    }

    public void setBillingListener(WXBillingListener listener) {
        this.listener = listener;
    }

    /** The sign-in code can't be exchanged: the store server is not reachable. */
    public void weixinLogin(String code) {
        if (listener != null) {
            listener.onWxLoginFail(new IOException("store server not reachable"));
        }
    }

    /** A cancelled payment is reported as cancelled; any other must be confirmed by the store server, which is not reachable. */
    public void weixinPay(BaseResp resp) {
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onPurchaseCancel();
        } else {
            listener.onPurchaseFail(pendingGoods);
        }
    }

    public void giftCodeForPro(String giftCode, CovertCodeCallback callback) {
        callback.onNetworkFail();
    }

    public void postRequest(String path, Object request, Callback callback) {
        callback.onFailure(null, new IOException("store server not reachable: " + path));
    }

    public interface WXBillingListener {
        void onQueryPurchaseFinished(List<WxVipItem> payList);

        void onPurchaseCancel();

        void onPurchaseFail(String purchase);

        void onPurchaseSuccess(String itemCode);

        void onWxLoginSuccess();

        void onWxLoginFail(Exception exception);

        void onWxLogoutSuccess();

        void onWxLogoutFail();

        void onQueryGoodDetailFinished(Map<String, WXPayGoodsBrief> map);
    }
}
