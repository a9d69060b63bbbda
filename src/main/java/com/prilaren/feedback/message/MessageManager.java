package com.prilaren.feedback.message;

import android.os.Build;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.util.SpUtil;

import java.util.UUID;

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

    public String token() {
        String token = SpUtil.getString2("feedback_guest_token", "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            SpUtil.putString2("feedback_guest_token", token);
        }
        return token;
    }
}
