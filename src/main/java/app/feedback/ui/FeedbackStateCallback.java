package app.feedback.ui;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.TalkManager;

/**
 * The feedback screen as TalkManager's view: it takes the conversation's results back to the
 * activity.
 */
public class FeedbackStateCallback implements TalkManager.TalkView {
    public final FeedbackActivity activity;

    public FeedbackStateCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    /** The script could not be loaded or has nothing to show: the loading cover goes away. */
    public void onDataChanged() {
        if (!activity.isPageClosed()) {
            activity.runOnUiThread(new HideLoadingTask(activity));
        }
    }

    /** The server holds new messages: the ones after the newest shown are fetched. */
    public void onDataRefreshed() {
        TalkManager.Holder.INSTANCE.fetchMessage(activity.messageAdapter.getNewestMsgId());
    }

    static class HideLoadingTask implements Runnable {
        private final FeedbackActivity activity;

        HideLoadingTask(FeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.hideLoading();
        }
    }
}
