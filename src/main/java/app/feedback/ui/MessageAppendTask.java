package app.feedback.ui;

import com.prilaren.feedback.message.Message;

import java.util.List;

/**
 * Adds messages made on this device (auto replies, question options) to the end of the chat. Runs
 * on the UI thread.
 */
public class MessageAppendTask implements Runnable {
    public final FeedbackStateCallback stateCallback;
    public final List<Message> messages;

    public MessageAppendTask(FeedbackStateCallback stateCallback, List<Message> messages) {
        this.stateCallback = stateCallback;
        this.messages = messages;
    }

    @Override
    public void run() {
        stateCallback.activity.hideLoading();
        stateCallback.activity.messageAdapter.addMessages(messages);
        stateCallback.activity.scrollToLatest();
    }
}
