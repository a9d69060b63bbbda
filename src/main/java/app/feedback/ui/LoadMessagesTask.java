package app.feedback.ui;

import com.prilaren.feedback.message.AutoReplyLoadCallback;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.TalkManager;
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
        // The state is restored by now, so the script's answer can tell an ended bout from an open one.
        MessageManager.Holder.INSTANCE.loadAutoReplayMessages(new AutoReplyLoadCallback(TalkManager.Holder.INSTANCE));
    }
}
