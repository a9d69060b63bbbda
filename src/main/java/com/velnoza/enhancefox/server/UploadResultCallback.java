/*
 * Completes an upload step for ProjectUploader. The reply must have resultCode 100 and a data JSON
 * string holding a non-empty fileUrl. On success the URL is stored on the listener's item, the
 * item's type is set to 2, and the listener's project is committed with its extra data. Any other
 * reply, or a parse error, reports onError.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadResultCallback implements Callback {

    public final ProjectUploader.UploadListener callback;

    public UploadResultCallback(ProjectUploader uploader, ProjectUploader.UploadListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // Failures whose exception text mentions "closed" report nothing; all others call onError.
        if (e.toString().contains("closed")) {
            e.getMessage();
        } else {
            e.getMessage();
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
        if (response.body() != null) {
            try {
                JSONObject resultObj = new JSONObject(response.body().string());
                // data is read with getString, so it is expected as text, which is then parsed
                // into its own JSONObject.
                if (resultObj.has("resultCode") && resultObj.getInt("resultCode") == 100 && resultObj.has("data")) {
                    String data = resultObj.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject dataObj = new JSONObject(data);
                        if (dataObj.has("fileUrl")) {
                            String fileUrl = dataObj.getString("fileUrl");
                            if (!TextUtils.isEmpty(fileUrl)) {
                                long projectId = callback.project.id;
                                callback.item.author = fileUrl;
                                callback.item.type = 2;
                                callback.uploader.commit(callback.project, callback.extra);
                                // Returning here skips the onError below, which the other branches
                                // of the try reach.
                                return;
                            }
                        }
                    }
                }
                callback.onError();
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError();
            }
        }
    }
}
