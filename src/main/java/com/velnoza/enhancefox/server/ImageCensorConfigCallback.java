/*
 * Turns the config server's reply into an ImageCensorConfigResponse for a NoticeConfigCallback.
 * The path is resultCode 100, then data.configJson, then its "android" object. Transport failures,
 * non-2xx replies, other result codes and parse errors all become onError.
 */
package com.velnoza.enhancefox.server;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.server.response.ImageCensorConfigResponse;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class ImageCensorConfigCallback implements Callback {

    public final NoticeConfigManager.NoticeConfigCallback callback;

    public ImageCensorConfigCallback(NoticeConfigManager.NoticeConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            callback.onError();
            return;
        }
        // A null body ends the call with no callback at all.
        if (response.body() != null) {
            try {
                JSONObject resultObj = new JSONObject(response.body().string());
                if (resultObj.has("resultCode") && resultObj.getInt("resultCode") == 100) {
                    JSONObject data = resultObj.getJSONObject("data");
                    // Using get rather than getJSONObject accepts configJson as either an object
                    // or an encoded string; reparsing its text covers both.
                    Object configJson = data.get("configJson");
                    String jsonString = configJson.toString();
                    JSONObject json = new JSONObject(jsonString);
                    String androidString = json.getJSONObject("android").toString();
                    ImageCensorConfigResponse configResponse = JsonUtil.readValue(androidString, ImageCensorConfigResponse.class);
                    // A null mapping result is dropped with no onError.
                    if (configResponse != null) {
                        callback.onResponse(configResponse);
                    }

                } else {
                    callback.onError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError();
            }
        }

    }
}
