/*
 * Handles the reply to a report submission and hands the parsed ReportTaskResponse to the stored
 * listener via onReportResult. The stored InferenceClient.ReportTaskListener is cast to
 * app.report.ReportTaskCallback. That class shares this class's simple name, so the cast must use
 * the fully qualified name. Transport errors, non-2xx replies, replies lacking resultCode 100 with
 * non-empty data, and exceptions all end in that listener's onError.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.http.resposeBean.ReportTaskResponse;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;


public class ReportTaskCallback implements Callback {
    /**
     * Must also be an app.report.ReportTaskCallback, since every use casts it.
     */
    public final InferenceClient.ReportTaskListener callback;

    public ReportTaskCallback(InferenceClient owner, InferenceClient.ReportTaskListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        ((app.report.ReportTaskCallback) callback).onError();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // A non-2xx status is closed unread and reported as onError.
        if (!response.isSuccessful()) {
            response.close();
            ((app.report.ReportTaskCallback) callback).onError();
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
                                ReportTaskResponse reportTaskResponse = JsonUtil.readValue(dataString, ReportTaskResponse.class);
                                ((app.report.ReportTaskCallback) callback).onReportResult(reportTaskResponse);
                                // Returning skips the fall-through onError below, which fires when
                                // any check in the chain fails.
                                return;
                            }
                        }
                    }
                }
                ((app.report.ReportTaskCallback) callback).onError();
            } catch (Exception e) {
                e.printStackTrace();
                ((app.report.ReportTaskCallback) callback).onError();
            }
        }
    }

}
