package app.feedback.ui;

import com.prilaren.feedback.message.Message;

import java.util.List;

/**
 * Merges a page fetched from the server (keyed on msgId) into the chat and ends a pull to refresh.
 * Runs on the UI thread.
 */
public class MessageListUpdateTask implements Runnable {
    public final FeedbackStateCallback stateCallback;
    public final List<Message> messages;
    public final long msgId;

    public MessageListUpdateTask(FeedbackStateCallback stateCallback, List<Message> messages, long msgId) {
        this.stateCallback = stateCallback;
        this.messages = messages;
        this.msgId = msgId;
    }

    @Override
    public void run() {
        stateCallback.activity.hideLoading();
        stateCallback.activity.isRefreshing = false;
        stateCallback.activity.refreshLayout.setRefreshing(false);
        stateCallback.activity.messageAdapter.mergeMessages(messages);
        stateCallback.activity.scrollToLatest();
    }
}
