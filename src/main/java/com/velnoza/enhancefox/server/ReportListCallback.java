/*
 * Handles the reply to a report-list query and hands the parsed list to a ReportResultActivity on
 * the main thread. The stored InferenceClient.TokenCallback is treated as a ReportResultCallback.
 * Its onError covers transport errors, non-2xx replies, failed checks and exceptions. A reply
 * passes when its JSON has resultCode 100 and a non-empty data string, which JsonUtil maps to
 * ReportQueryListResponse.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.callback3.ReportResultCallback;
import app.dispatch3.DispatchTask;
import com.velnoza.enhancefox.activity.ReportResultActivity;
import com.velnoza.enhancefox.http.resposeBean.ReportQueryListResponse;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import util.thread.ThreadUtil;

public class ReportListCallback implements Callback {
    /**
     * Must also be a ReportResultCallback: each use casts it, and its activity field supplies the
     * screen that receives the list.
     */
    public final InferenceClient.TokenCallback callback;

    public ReportListCallback(InferenceClient owner, InferenceClient.TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        ((ReportResultCallback) callback).onError();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // Non-2xx replies are closed without reading the body and reported as onError.
        if (!response.isSuccessful()) {
            response.close();
            ((ReportResultCallback) callback).onError();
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
                                ReportQueryListResponse queryListResponse = JsonUtil.readValue(dataString, ReportQueryListResponse.class);
                                ReportResultActivity activity = ((ReportResultCallback) callback).activity;
                                // OkHttp's asynchronous callbacks run off the main thread, so the
                                // UI update is posted there as a DispatchTask carrying the
                                // activity and the parsed list.
                                ThreadUtil.runOnMain(new DispatchTask(activity,queryListResponse));
                                return;
                            }
                        }
                    }
                }
                ((ReportResultCallback) callback).onError();
            } catch (Exception e) {
                e.printStackTrace();
                ((ReportResultCallback) callback).onError();
            }
        }
    }

}
