/*
 * Handles a failed task submission by logging it and running the helper's failure callback, which
 * runs at most once per helper.
 */
package censor.feedback;

import android.util.Log;

import com.velnoza.enhancefox.server.InferenceClient;

public class SubmitFailureListener implements InferenceClient.TokenSyncCallback {
    public final CensorFeedbackHelper helper;

    public SubmitFailureListener(CensorFeedbackHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSubmitFailed() {
        Log.e("ImageCensorFeedbackHelp", "asyncSubmit: 提交任务失败");
        helper.runCallback();
    }
}
