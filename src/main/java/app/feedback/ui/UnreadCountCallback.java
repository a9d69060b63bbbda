/*
 * Receives an unread count, which must be an Integer, and posts a badge update to the UI thread
 * unless the feedback activity is already closed.
 */
package app.feedback.ui;

import com.prilaren.feedback.FeedbackActivity;

import app.callback4.ResultCallback;

public class UnreadCountCallback implements ResultCallback {
    public final FeedbackActivity activity;

    public UnreadCountCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object res) {
        Integer count = (Integer) res;
        if (!activity.isClosed()) {
            activity.runOnUiThread(new UpdateUnreadBadgeRunnable(this, count));
        }
    }

}
