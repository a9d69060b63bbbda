/*
 * Maps a successful server reply onto NoticeSwitchConfigResponse and passes it to a
 * NoticeConfigCallback held as a raw type, so any callback instance is accepted. The reply must
 * carry resultCode 100, and its data object is mapped directly.
 */
package com.velnoza.enhancefox.server;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.server.response.NoticeSwitchConfigResponse;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class NoticeSwitchCallback implements Callback {

    public final NoticeConfigManager.NoticeConfigCallback callback;

    public NoticeSwitchCallback(NoticeConfigManager.NoticeConfigCallback callback) {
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
        // Non-2xx replies are closed unread before onError is called.
        if (!response.isSuccessful()) {
            response.close();
            callback.onError();
            return;
        }
        if (response.body() != null) {
            try {
                JSONObject resultObj = new JSONObject(response.body().string());
                // Any other result code, including a missing one, counts as an error.
                if (resultObj.has("resultCode") && resultObj.getInt("resultCode") == 100) {
                    JSONObject data = resultObj.getJSONObject("data");
                    NoticeSwitchConfigResponse configResponse = JsonUtil.readValue(data.toString(), NoticeSwitchConfigResponse.class);
                    // A null mapping result ends the call without any callback.
                    if (configResponse != null) {
                        callback.onResponse(configResponse);
                    }

                } else {
                    callback.onError();
                }
            } catch (Exception e) {
                // Parse and mapping exceptions also become onError.
                e.printStackTrace();
                callback.onError();
            }
        }

    }
}
