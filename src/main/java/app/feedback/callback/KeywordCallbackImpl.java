/*
 * Merges keyword replies loaded from the server into the session's list and then passes the error
 * flag on to an optional listener.
 */
package app.feedback.callback;

import com.prilaren.feedback.http.response.KeywordReply;
import com.prilaren.feedback.message.TalkManager;

import java.util.LinkedList;
import java.util.List;

import listener.BooleanCallback;
import listener.KeywordListener;

public class KeywordCallbackImpl implements KeywordListener {
    public final TalkManager session;
    public final BooleanCallback listener;

    public KeywordCallbackImpl(TalkManager session, BooleanCallback listener) {
        this.session = session;
        this.listener = listener;
    }

    public void onResult(boolean error, List<KeywordReply> replies) {
        if (!error) {
            // Locking on the session makes the lazy creation and the append one step for any code
            // holding the same lock. Replies are appended, so repeated loads add to the list
            // rather than replace it.
            synchronized (session) {
                if (replies != null && replies.size() != 0) {
                    if (session.keywordReplies == null) {
                        session.keywordReplies = new LinkedList<>();
                    }
                    session.keywordReplies.addAll(replies);
                }
            }
        }
        // The listener is told even on error, and only after the merge.
        if (listener != null) {
            listener.onResult(error);
        }
    }
}
