/*
 * Parses the server reply to a file upload and either passes the uploaded file's URL to an
 * InferenceClient.UploadCallback or signals an error. OkHttp calls onFailure for transport errors
 * and onResponse otherwise. To succeed, a reply must be an HTTP success whose JSON has resultCode
 * 100 and a non-empty data string. That string must itself parse as JSON holding a non-empty
 * fileUrl.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class FileUrlCallback implements Callback {
    public final InferenceClient.UploadCallback callback;

    public FileUrlCallback(InferenceClient owner, InferenceClient.UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.getMessage();
        callback.onError();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-2xx status is closed unread, which releases the connection, and is reported as an
        // error.
        if (!response.isSuccessful()) {
            response.close();
            callback.onError();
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
                                // data is fetched as a string and parsed again into its own
                                // object, where fileUrl is looked up.
                                JSONObject data = new JSONObject(dataString);
                                if (data.has("fileUrl")) {
                                    String fileUrl = data.getString("fileUrl");
                                    if (!TextUtils.isEmpty(fileUrl)) {
                                        callback.onUploaded(fileUrl);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when any check in the chain fails, e.g. resultCode 101 or an empty
                // fileUrl; a good reply has already returned after onUploaded.
                callback.onError();
            } catch (Exception e) {
                // Malformed JSON or a failed body read ends here and is reported through the same
                // onError as a rejected reply.
                e.printStackTrace();
                callback.onError();
            }
        }
    }

}
