package feedbackui;

import com.prilaren.feedback.message.Message;

import java.util.Collections;

import app.feedback.ui.FeedbackStateCallback;

/**
 * A message the server took (it now has its msgId) is added to the chat. Runs on the UI thread.
 */
public class MessageSentTask implements Runnable {
    public final FeedbackStateCallback stateCallback;
    public final Message message;

    public MessageSentTask(FeedbackStateCallback stateCallback, Message message) {
        this.stateCallback = stateCallback;
        this.message = message;
    }

    @Override
    public void run() {
        stateCallback.activity.messageAdapter.addMessages(Collections.singletonList(message));
        stateCallback.activity.scrollToLatest();
    }
}
