/*
 * Runs asynchronous HTTP GET requests on one shared OkHttp client and turns each outcome into a
 * call on a CallBack. A request goes from get() to the client's queue; OkHttp's callback then
 * reports errors to AppConfig, parses a successful body with readJsonValue and calls onResponse,
 * or builds a ResponseBean and calls onFailure. The client and cancelAll both go through the
 * RestServiceImpl singleton, so cancelling reaches every request started here.
 */
package com.velnoza.enhancefox.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.http.resposeBean.ResponseBase;
import com.velnoza.enhancefox.http.resposeBean.ResponseBean;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.JsonUtil;

import config.AppConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * Both methods run on an OkHttp worker thread, except when building the request fails; then
     * onFailure runs on the caller's thread. If onResponse throws, the catch in the response
     * handler calls onFailure too.
     */
    public interface CallBack<T> {
        void onFailure(ResponseBean responseBean);

        void onResponse(T data);
    }

    /**
     * Wraps any exception as a ResponseBean carrying ERROR's code (101) and the exception's
     * message, which may be null; a null callback makes this a no-op.
     */
    private static <T> void callbackFailure(Exception e, @Nullable CallBack<T> callBack) {
        if (null == callBack) {
            return;
        }
        callBack.onFailure(new ResponseBean(ResponseBase.ERROR.getResultCode(), e.getMessage()));
    }

    public static void cancelAll() {
        RestServiceImpl.getInstance().cancelAll();
    }

    /**
     * An anonymous TypeReference<String> reports String.class as its type, so readJsonValue
     * returns the raw body text.
     */
    public static void get(String url, @NonNull CallBack<String> callBack) {
        get(url, new TypeReference<String>() {
        }, callBack);
    }

    public static OkHttpClient getOkHttpClient() {
        return RestServiceImpl.getInstance().getOkHttpClient();
    }

    /**
     * Only exact type matches count: String returns the content unchanged, and JSONObject or
     * JSONArray are parsed with org.json. Every other type goes to JsonUtil.
     */
    public static <T> T readJsonValue(String content, TypeReference<T> valueType) throws Exception {
        if (valueType.getType() == String.class) {
            return (T) content;
        }
        if (valueType.getType() == JSONObject.class) {
            return (T) new JSONObject(content);
        }
        if (valueType.getType() == JSONArray.class) {
            return (T) new JSONArray(content);
        }
        return JsonUtil.readValue(content, valueType);
    }

    public static <T> void get(String url, TypeReference<T> valueType, @NonNull CallBack<T> callBack) {
        get(url, null, valueType, callBack);
    }

    /**
     * Builds the request, then enqueues it; the method returns before any callback runs.
     */
    public static <T> void get(String url, @Nullable Map<String, String> header, TypeReference<T> valueType, @NonNull CallBack<T> callBack) {
        try {
            OkHttpClient client = getOkHttpClient();
            Request.Builder builder = new Request.Builder().url(url);
            // Headers with null values are skipped, because OkHttp's addHeader rejects null.
            if (header != null) {
                for (String key : header.keySet()) {
                    String value = header.get(key);
                    if (value == null) {
                        continue;
                    }
                    builder.addHeader(key, value);
                }
            }
            // The User-Agent is added after the caller's headers, and addHeader appends rather
            // than replaces, so a caller-supplied User-Agent is sent as well.
            Request request = builder
                    .get()
                    .addHeader("User-Agent", AppConfig.getInstance().getUserAgent())
                    .build();
            client.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            // A network-level failure has no HTTP status, so it is reported with
                            // code -1.
                            AppConfig.getInstance().reportRequestError(e, -1, url);
                            callbackFailure(e, callBack);
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) {
                            try {
                                // Every non-2xx status is reported here, even when the body then
                                // turns out to be null and the null-body failure is what the
                                // caller receives.
                                if (!response.isSuccessful()) {
                                    AppConfig.getInstance().reportRequestError(null, response.code(), url);
                                }
                                ResponseBody body = response.body();
                                if (body == null) {
                                    callbackFailure(new NullPointerException("Response body is Null"), callBack);
                                    return;
                                }
                                // The body is closed here because it is never read on this path;
                                // on the success path body.string() reads it and closes it.
                                if (!response.isSuccessful()) {
                                    body.close();
                                    callbackFailure(new Exception(response.message() + ": " + url), callBack);
                                    return;
                                }
                                callBack.onResponse(readJsonValue(body.string(), valueType));
                            } catch (Exception e) {
                                // Catches parse errors from readJsonValue and exceptions thrown
                                // inside callBack.onResponse, and routes both to onFailure.
                                callbackFailure(e, callBack);
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches errors raised before enqueueing, such as an invalid URL rejected by
            // Request.Builder.url.
            callbackFailure(e, callBack);
        }
    }
}
