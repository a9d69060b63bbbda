package app.feedback.ui;

import android.view.View;

/**
 * The script is loaded and the bout is still open: the question bar is shown. Runs on the UI
 * thread.
 */
public class ShowViewTask implements Runnable {
    public final FeedbackStateCallback stateCallback;

    public ShowViewTask(FeedbackStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public void run() {
        stateCallback.activity.hideLoading();
        stateCallback.activity.questionView.setVisibility(View.VISIBLE);
    }
}
