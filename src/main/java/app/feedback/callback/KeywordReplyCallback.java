/*
 * Parses the keyword reply list from the server and passes it to a KeywordCallbackImpl, which
 * merges it into the session.
 */
package app.feedback.callback;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.feedback.http.response.KeywordReply;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.utils.JsonUtil;

import java.util.List;

import listener.KeywordListener;
import net.NetError;
import net.NetworkCallbacks;

public class KeywordReplyCallback implements NetworkCallbacks.ResponseListener {

    public final KeywordListener listener;

    public KeywordReplyCallback(MessageManager store, KeywordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(NetError error, String msg) {
        // The listener must be a KeywordCallbackImpl. On a failed request it gets error true and
        // no list, so nothing is merged but its own listener still hears the error.
        if (listener != null) {
            ((KeywordCallbackImpl) listener).onResult(true, null);
        }
    }

    @Override
    public void onSuccess(String json) {
        List<KeywordReply> replyList = null;
        try {
            replyList = JsonUtil.readValue(json, new TypeReference<List<KeywordReply>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Error is true only when parsing gave no list; an empty list counts as success and merges
        // nothing.
        if (listener != null) {
            ((KeywordCallbackImpl) listener).onResult(replyList == null, replyList);
        }
    }
}
