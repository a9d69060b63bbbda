/*
 * Runs image censoring through a lazily created singleton. imgCensor checks the remote switch and
 * the bitmap, makes sure a valid access token is cached, then hands the work to a DispatchTask on
 * a shared thread pool. Without a usable token it first POSTs a client-credentials request and
 * lets AccessTokenCallback store the token and call imgCensor again with the same arguments. The
 * token and its expiry are kept both in fields and in preferences, so they survive restarts.
 */
package com.velnoza.enhancefox.server;

import android.graphics.Bitmap;
import android.util.Log;

import app.billing.ImageCensorConfig;
import network.ErrorCallback;
import app.dispatch2.DispatchTask;

import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class BaiduCensorService {
    // Holds the censor request to retry once a token has been obtained
    public static abstract class TokenCallback implements ErrorCallback {
        final BaiduCensorService service;
        final String tag;
        final Bitmap bitmap;
        final CensorCallback callback;

        /**
         * Captures the arguments of one censor call so they can be replayed once the token reply
         * arrives; subclasses decide what onError does.
         */
        TokenCallback(BaiduCensorService service, String tag, Bitmap bitmap, CensorCallback callback) {
            this.service = service;
            this.tag = tag;
            this.bitmap = bitmap;
            this.callback = callback;
        }
    }

    /**
     * imgCensor itself reports a disabled switch, a null bitmap or a failed token fetch through
     * onCensorFailed.
     */
    public interface CensorCallback extends ErrorCallback {
        void onCensorFailed();
    }

    /**
     * Epoch milliseconds after which token is discarded. It is -1 when nothing was stored, which
     * makes any loaded token count as expired.
     */
    public long tokenExpiresTime;
    public String token;

    public OkHttpClient client;

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched; the class loader guarantees this
         * initialisation runs once.
         */
        public static BaiduCensorService instance = new BaiduCensorService();
    }

    private BaiduCensorService() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        client = builder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // 只需执行一次
        if (!SpUtil.getBoolean2("KEY_FORCE_EXPIRES_SECRET", false)) {
            SpUtil.putString("KEY_BAIDU_TOKEN", null);
            SpUtil.putBoolean2("KEY_FORCE_EXPIRES_SECRET", true);
        }

        // Restores the cached token and expiry so that a still-valid token avoids a new token
        // request.
        token = SpUtil.getString("KEY_BAIDU_TOKEN", null);
        tokenExpiresTime = SpUtil.getLong("KEY_BAIDU_TOKEN_EXPIRES_TIME", -1);
    }

    public void imgCensor(String tag, Bitmap bitmap, CensorCallback callback) {
        Log.e("BaiduService", "imgCensor: " + tag);
        if (!ImageCensorConfig.getInstance().enabled) {
            if (callback != null) {
                callback.onCensorFailed();
            }
            return;
        }

        if (bitmap == null) {
            if (callback != null) {
                callback.onCensorFailed();
            }
            return;
        }

        if (token != null) {
            // Expiry is checked before each call. Clearing the stored copy as well keeps a restart
            // from reloading the expired token.
            if (System.currentTimeMillis() >= tokenExpiresTime) {
                token = null;
                SpUtil.putString("KEY_BAIDU_TOKEN", null);
            }
        }

        if (token == null) {
            // Maps a failed token fetch onto onCensorFailed, so the caller sees a single failure
            // path.
            TokenCallback tokenCallback = new TokenCallback(this, tag, bitmap, callback) {
                @Override
                public void onError() {
                    if (callback != null) {
                        callback.onCensorFailed();
                    }
                }
            };
            // 开始censor流程前请求token
            RequestBody jsonBody = RequestBody.create(
                    MediaType.parse("application/json"),
                    ""
            );

            String getTokenUrl = "https://aip.baidubce.com/oauth/2.0/token?client_id=%s&client_secret=%s&grant_type=client_credentials";
            String tokenFullUrl = String.format(getTokenUrl,
                    ImageCensorConfig.getInstance().apiKey,
                    ImageCensorConfig.getInstance().secretKey
            );
            Request request = new Request.Builder()
                    .url(tokenFullUrl)
                    .method("POST", jsonBody)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .build();
            // The call is asynchronous; the censor work continues from AccessTokenCallback on an
            // OkHttp thread.
            client.newCall(request).enqueue(new AccessTokenCallback(this, tokenCallback));
        } else {
            DispatchTask task = new DispatchTask(this, bitmap, tag, callback);
            HandlerUtil.threadPool.submit(task);
        }
    }
}
