/*
 * Parses the automatic-reply data returned by the server and hands it to the listener. The error
 * flag is true when the request failed or the body could not be parsed.
 */
package app.feedback.callback;

import com.prilaren.feedback.http.response.AutoReplyResponse;
import com.prilaren.feedback.message.AutoReplyLoadCallback;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.utils.JsonUtil;

import listener.AutoReplyListener;
import net.NetError;
import net.NetworkCallbacks;

public class AutoReplyCallback implements NetworkCallbacks.ResponseListener {
    public final AutoReplyListener listener;

    public AutoReplyCallback(MessageManager store, AutoReplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(NetError error, String msg) {
        android.util.Log.e("MessageManager", "loadAutoReplayMessages err=" + msg);
        // The listener must be an AutoReplyLoadCallback, because any other AutoReplyListener fails
        // the cast below; a failed request passes error true and no response.
        if (listener != null) {
            ((AutoReplyLoadCallback) listener).onResult(true, null);
        }
    }

    @Override
    public void onSuccess(String json) {
        AutoReplyResponse replyResponse = null;
        try {
            replyResponse = JsonUtil.readValue(json, AutoReplyResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a parse failure replyResponse stays null, so the listener gets error true and a
        // null response.
        if (listener != null) {
            ((AutoReplyLoadCallback) listener).onResult(replyResponse == null, replyResponse);
        }
    }
}
