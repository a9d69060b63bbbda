package listener;

import com.prilaren.feedback.message.Message;

import java.util.List;

/**
 * Receives one page of the chat history: whether loading failed, whether more pages remain, and
 * the page's messages, oldest first.
 */
public interface MsgLoadListener {
    void onResult(boolean fail, boolean hasMore, List<Message> messages);
}
