/*
 * Loads one notice board's configuration from the server named by the enhancefox.apptrace system
 * property and delivers the parsed result through NoticeConfigCallback. NoticeConfigCallback is
 * the generic success-or-error interface that the other config callbacks in this package also
 * receive. The request goes through the shared ApiClient, and the reply envelope must carry
 * resultCode 100.
 */
package com.velnoza.enhancefox.server;

import androidx.annotation.NonNull;

import app.dispatch4.ApiClient;
import network.ErrorCallback;

import com.velnoza.enhancefox.server.response.NoticeConfigResponse;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class NoticeConfigManager {

    /**
     * T is the parsed response type. onError comes from ErrorCallback and is used for the failure
     * paths.
     */
    public interface NoticeConfigCallback<T> extends ErrorCallback {

        void onResponse(T configResponse);

    }


    public static void loadBoardConfig(int boardId, NoticeConfigCallback<NoticeConfigResponse> callback) {

        // The built-in fallback applies only when the property is unset.
        String appTraceUrl = System.getProperty("enhancefox.apptrace", "https://apptrace.example/");


        // For example, boardId 12 gives the path enhancefox/board/config/12.
        String path = "enhancefox/board/config/" + boardId;
        ApiClient.SingletonHolder.instance.get(appTraceUrl, path, new Callback() {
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
                // With a null body, neither callback method runs.
                if (response.body() != null) {
                    try {
                        JSONObject resultObj = new JSONObject(response.body().string());
                        if (resultObj.has("resultCode") && resultObj.getInt("resultCode") == 100) {
                            JSONObject data = resultObj.getJSONObject("data");
                            // Unlike the configJson replies, the data object itself is mapped
                            // straight to NoticeConfigResponse.
                            NoticeConfigResponse configResponse = JsonUtil.readValue(data.toString(), NoticeConfigResponse.class);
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
        });


    }


}
