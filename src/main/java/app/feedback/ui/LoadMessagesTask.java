package app.feedback.ui;

import com.prilaren.feedback.message.Message;

import java.util.List;

/**
 * Shows the locally stored conversation, then fetches what the server holds after it. Runs on the
 * UI thread.
 */
public class LoadMessagesTask implements Runnable {
    public final FeedbackStateCallback stateCallback;
    public final List<Message> messages;

    public LoadMessagesTask(FeedbackStateCallback stateCallback, List<Message> messages) {
        this.stateCallback = stateCallback;
        this.messages = messages;
    }

    @Override
    public void run() {
        stateCallback.activity.messageAdapter.setMessages(messages);
        stateCallback.activity.scrollToLatest();
        stateCallback.onDataRefreshed();
    }
}
