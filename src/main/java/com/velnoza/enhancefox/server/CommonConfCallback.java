/*
 * Parses the server reply carrying the image-censor switch configuration and hands an
 * ImageCensorSwitchConfigResponse to the waiting NoticeConfigCallback. The reply is an envelope
 * whose resultCode must be 100. Its data.configJson holds a JSON document, and only the object
 * under that document's "android" key is mapped.
 */
package com.velnoza.enhancefox.server;

import android.util.Log;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.server.response.ImageCensorSwitchConfigResponse;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class CommonConfCallback implements Callback {

    public final NoticeConfigManager.NoticeConfigCallback callback;

    public CommonConfCallback(NoticeConfigManager.NoticeConfigCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Log.e("CommonConfServerManager", "onFailure: " + e.getMessage());
        if (callback != null) {
            callback.onError();
        }

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            // HTTP errors close the response without reading it and then report onError.
            callback.onError();
            return;
        }
        if (response.body() != null) {
            try {
                JSONObject resultObj = new JSONObject(response.body().string());
                if (resultObj.has("resultCode") && resultObj.getInt("resultCode") == 100) {
                    JSONObject data = resultObj.getJSONObject("data");
                    Object configJson = data.get("configJson");
                    // configJson may arrive either as a nested object or as a JSON string. Taking
                    // toString and reparsing yields the same JSONObject in both cases.
                    String jsonString = configJson.toString();
                    Log.e("CommonConfServerManager", "configJson: " + jsonString);
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String androidString = jsonObject.getJSONObject("android").toString();
                    ImageCensorSwitchConfigResponse configResponse = JsonUtil.readValue(androidString, ImageCensorSwitchConfigResponse.class);
                    // When JsonUtil returns null, the callback receives neither onResponse nor
                    // onError.
                    if (configResponse != null) {
                        callback.onResponse(configResponse);
                    }

                } else {
                    callback.onError();
                }
            } catch (Exception e) {
                // A missing key, a wrong value type or malformed JSON all end here as onError.
                e.printStackTrace();
                callback.onError();
            }

        }
    }
}
