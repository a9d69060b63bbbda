package com.prilaren.feedback.message;

import android.os.Build;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.util.SpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.prilaren.feedback.http.response.WechatRefundReasonResponse;
import com.prilaren.feedback.refund.model.WechatRefund;
import com.prilaren.utils.JsonUtil;

import app.callback4.ResultCallback;
import app.feedback.callback.AutoReplyCallback;
import app.feedback.callback.KeywordLoadCallback;
import listener.AutoReplyListener;
import listener.KeywordLoader;
import net.NetError;
import net.NetworkCallbacks;

/**
 * Who this device is to the support server: the app's id, the guest token that ties its messages
 * together (made once and kept) and the device line sent with each message.
 */
public class MessageManager {
    public final String appId;
    public final String info;

    private MessageManager() {
        appId = BaseApplication.appContext == null ? null : BaseApplication.appContext.getPackageName();
        info = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static class Holder {
        public static final MessageManager INSTANCE = new MessageManager();
    }

    /** The app, the user's token and language, which each of the support server's guest requests sends. */
    private Map<String, Object> guestParams() {
        Map<String, Object> params = new HashMap<>(3);
        params.put("appId", appId);
        params.put("token", token());
        params.put("userLan", Locale.getDefault().getLanguage());
        return params;
    }

    /**
     * Asks the support server for the keywords that have a set reply; KeywordLoadCallback keeps
     * them on the listener's session (SessionHolder), where sendUserMessage matches them.
     */
    public void loadKeywords(KeywordLoader listener) {
        NetworkCallbacks.instance.request("https://support.service.example/guest/keywords", guestParams(),
                new KeywordLoadCallback(this, listener));
    }

    /**
     * Asks the support server for the chat's script (the auto replies and common questions);
     * AutoReplyCallback hands it to the listener (AutoReplyLoadCallback).
     */
    public void loadAutoReplayMessages(AutoReplyListener listener) {
        NetworkCallbacks.instance.request("https://support.service.example/guest/auto/reply", guestParams(),
                new AutoReplyCallback(this, listener));
    }

    /**
     * Asks the support server for the refund form's reasons; the callback gets them, or null when
     * they can't be had (RefundReasonLoadCallback then falls back to its cached copy).
     */
    public void loadRefundReasons(final ResultCallback<Object> callback) {
        NetworkCallbacks.instance.request("https://support.service.example/guest/wechat/refund/reasons", guestParams(),
                new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(String json) {
                        WechatRefundReasonResponse response = null;
                        try {
                            response = JsonUtil.readValue(json, WechatRefundReasonResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onResult(response);
                    }

                    @Override
                    public void onError(NetError error, String msg) {
                        callback.onResult(null);
                    }
                });
    }

    /**
     * Sends a refund request (the form's refund and its pictures' addresses) to the support
     * server; the callback gets whether the server took it.
     */
    public void sendRefund(WechatRefund refund, List<String> imgUrls, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = guestParams();
        params.put("refund", refund);
        params.put("imgUrls", imgUrls);
        NetworkCallbacks.instance.request("https://support.service.example/guest/wechat/refund/commit", params,
                new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(String json) {
                        callback.onResult(true);
                    }

                    @Override
                    public void onError(NetError error, String msg) {
                        callback.onResult(false);
                    }
                });
    }

    public String token() {
        String token = SpUtil.getString("feedback_guest_token", "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            SpUtil.putString("feedback_guest_token", token);
        }
        return token;
    }
}
