/*
 * Handles the reply to the access-token request that BaiduCensorService.imgCensor sends. It parses
 * the token and its lifetime and stores both on the service and in preferences. It then replays
 * the pending censor request through imgCensor, or reports failure through the TokenCallback.
 * Token and expiry are written on the OkHttp callback thread and read by the next imgCensor call.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.util.SpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenCallback implements Callback {
    public final BaiduCensorService.TokenCallback callback;
    public final BaiduCensorService service;

    public AccessTokenCallback(BaiduCensorService service, BaiduCensorService.TokenCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A network failure means no token, so the waiting censor request is reported as failed
        // via TokenCallback.onError.
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        String body = response.body().string();
        JSONObject res;
        try {
            res = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
            // An unparseable body falls through to the token check below, which fails unless
            // service.token already holds a value.
            res = null;
        }
        if (res != null) {
            long expiresIn = -1;
            if (res.has("expires_in")) {
                try {
                    expiresIn = res.getLong("expires_in");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (res.has("access_token")) {
                try {
                    service.token = res.getString("access_token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(service.token)) {
                // 默认30天
                long nowTime = System.currentTimeMillis();
                if (expiresIn == -1L) {
                    expiresIn = 30 * 24 * 60 * 60;
                }
                // expires_in is in seconds. For example, the 30-day fallback is 2,592,000 s, which
                // gives an expiry 2,592,000,000 ms after now.
                long expireTime = nowTime + (expiresIn * 1000);
                service.tokenExpiresTime = expireTime;
                SpUtil.putLong("KEY_BAIDU_TOKEN_EXPIRES_TIME", expireTime);
                SpUtil.putString("KEY_BAIDU_TOKEN", service.token);
            }
        }
        if (service.token != null) {
            if (callback != null) {
                // Re-enters imgCensor with the saved tag, bitmap and callback. With a positive
                // lifetime, the fresh expiry makes it skip the token branch and dispatch the
                // censor task.
                callback.service.imgCensor(callback.tag, callback.bitmap, callback.callback);
            }
        } else {
            if (callback != null) {
                callback.onError();
            }
        }
    }
}
