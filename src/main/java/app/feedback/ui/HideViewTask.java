package app.feedback.ui;

import android.view.View;

/**
 * The bout was ended on the server: the question bar is hidden. Runs on the UI thread.
 */
public class HideViewTask implements Runnable {
    public final FeedbackStateCallback stateCallback;

    public HideViewTask(FeedbackStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public void run() {
        stateCallback.activity.questionView.setVisibility(View.GONE);
    }
}
