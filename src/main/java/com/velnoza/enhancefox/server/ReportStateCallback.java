/*
 * Handles the reply to a report-state query and passes the parsed ReportQueryStateResponse to the
 * stored callback, cast to ReportQueryCallback. No error is ever reported: transport failures,
 * non-2xx replies, replies without resultCode 100 and a non-empty data string, and exceptions all
 * end silently. The caller therefore hears back only on success.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.billing.ReportQueryCallback;
import com.velnoza.enhancefox.http.resposeBean.ReportQueryStateResponse;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

//获取举报的状态
public class ReportStateCallback implements Callback {
    /**
     * Must also be a ReportQueryCallback, since onQueryStateSuccess is reached through a cast.
     */
    public final InferenceClient.StatusCallback callback;

    public ReportStateCallback(InferenceClient owner,  InferenceClient.StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        //失败时不做处理
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (!response.isSuccessful()) {
            // The body is closed unread to free the connection; no callback fires for a non-2xx
            // status.
            response.close();
            return;
        }
        if (response.body() != null) {
            try {
                String string = response.body().string();
                JSONObject jsonObject = new JSONObject(string);
                if (jsonObject.has("resultCode")) {
                    int resultCode = jsonObject.getInt("resultCode");
                    if (resultCode == 100) {
                        if (jsonObject.has("data")) {
                            String dataString = jsonObject.getString("data");
                            if (!TextUtils.isEmpty(dataString)) {
                                // data is mapped onto ReportQueryStateResponse; if the mapping or
                                // the success callback throws, the catch below only prints the
                                // stack trace.
                                ReportQueryStateResponse stateResponse = JsonUtil.readValue(dataString, ReportQueryStateResponse.class);
                                ((ReportQueryCallback) callback).onQueryStateSuccess(stateResponse);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
