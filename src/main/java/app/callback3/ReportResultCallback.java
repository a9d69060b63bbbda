/*
 * Handles a token request error for ReportResultActivity: when success is true it posts
 * TaskRunnable2 with this callback to the main thread, otherwise it hides the loading view
 * directly on the calling thread.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.ReportResultActivity;
import com.velnoza.enhancefox.server.InferenceClient;
import util.thread.ThreadUtil;

public class ReportResultCallback implements InferenceClient.TokenCallback {
    public final ReportResultActivity activity;
    public final boolean success;

    public ReportResultCallback(ReportResultActivity activity,
                                boolean success) {
        this.activity = activity;
        this.success = success;
    }


    @Override
    public void onError() {
        if (success) {
            ThreadUtil.runOnMain(new TaskRunnable2(this));
        } else {
            activity.binding.loadingView.show(false);
        }
    }
}
