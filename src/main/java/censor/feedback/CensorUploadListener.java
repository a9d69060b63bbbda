/*
 * Bridges an upload-list result to the feedback flow. The returned URL list goes to the given
 * callback, while a failed upload triggers the helper's one-time failure callback.
 */
package censor.feedback;

import com.velnoza.enhancefox.server.InferenceClient;

import java.util.List;

import function.ResultCallback;

public class CensorUploadListener implements InferenceClient.UploadListCallback {
    public final CensorFeedbackHelper helper;
    public final ResultCallback callback;

    public CensorUploadListener(CensorFeedbackHelper helper, ResultCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onUploadFailed() {
        this.helper.runCallback();
    }

    @Override
    public void onUploadUrls(List<String> list) {
        callback.accept(list);
    }
}
