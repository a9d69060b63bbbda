/*
 * Handles the server reply to an image-censor feedback submission. The stored callback is cast to
 * SubmitFailureListener. Its onSubmitFailed covers transport errors, non-2xx replies, replies
 * failing the resultCode 100 and non-empty data checks, and exceptions. A reply that passes those
 * checks is mapped to ImageCensorFeedbackTaskResponse. Its submitDetectResultSuc flag then chooses
 * between the listener's helper.runCallback and the helper's successRunnable.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import censor.feedback.SubmitFailureListener;
import com.velnoza.enhancefox.http.resposeBean.ImageCensorFeedbackTaskResponse;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class ImageCensorFeedbackCallback implements Callback {
    /**
     * Any callback passed in must also be a SubmitFailureListener: every use casts it, and another
     * type throws ClassCastException when the reply is handled.
     */
    public final InferenceClient.TokenSyncCallback callback;

    public ImageCensorFeedbackCallback(InferenceClient inferenceClient, InferenceClient.TokenSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        ((SubmitFailureListener) callback).onSubmitFailed();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // Non-2xx replies are closed without reading the body and count as a submission failure.
        if (!response.isSuccessful()) {
            response.close();
            ((SubmitFailureListener) callback).onSubmitFailed();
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
                                // JsonUtil maps the data text onto
                                // ImageCensorFeedbackTaskResponse; any exception from the mapping
                                // is caught below and ends in onSubmitFailed.
                                ImageCensorFeedbackTaskResponse feedbackTaskResponse = JsonUtil.readValue(dataString, ImageCensorFeedbackTaskResponse.class);
                                SubmitFailureListener listener = (SubmitFailureListener) callback;
                                // A well-formed reply can still report failure through
                                // submitDetectResultSuc. That case goes to
                                // helper.runCallback, not onSubmitFailed.
                                if (!feedbackTaskResponse.submitDetectResultSuc) {
                                    Log.e("ImageCensorFeedbackHelp", "asyncSubmit: \u63d0\u4ea4\u4efb\u52a1\u5931\u8d25");
                                    listener.helper.runCallback();
                                } else {
                                    Log.e("ImageCensorFeedbackHelp", "asyncSubmit: \u63d0\u4ea4\u4efb\u52a1\u6210\u529f");
                                    // successRunnable may be null, in which case a successful
                                    // submission triggers nothing further.
                                    Runnable successCallback = listener.helper.successRunnable;
                                    if (successCallback != null) {
                                        successCallback.run();
                                    }
                                }
                                // Returning here keeps the fall-through onSubmitFailed below from
                                // also firing once either outcome has been delivered.
                                return;
                            }
                        }
                    }
                }
                ((SubmitFailureListener) callback).onSubmitFailed();
            } catch (Exception e) {
                // The helper callbacks run inside the try, so an exception thrown by them is also
                // reported as onSubmitFailed, as are parsing and mapping errors.
                e.printStackTrace();
                ((SubmitFailureListener) callback).onSubmitFailed();
            }
        }
    }

}
