/*
 * Handles the server reply to sending a batch of automatic messages. On success it parses the
 * reply, gives each message in the list its returned id in list order, saves it, and then reports
 * to the listener. The listener's flag is true on failure, whether the request failed or the reply
 * could not be parsed.
 */
package app.feedback.callback;

import com.prilaren.feedback.http.response.AutoMsgSendResponse;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.utils.JsonUtil;

import java.util.List;

import listener.BooleanCallback;
import net.NetError;
import net.NetworkCallbacks;

public class AutoMsgSendCallback implements NetworkCallbacks.ResponseListener {
    public final List messages;
    public final BooleanCallback listener;

    public AutoMsgSendCallback(MessageManager store, List messages, BooleanCallback listener) {
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public void onError(NetError error, String msg) {
        android.util.Log.e("MessageManager", "sendAutoReplay err=" + msg);
        if (listener != null) {
            listener.onResult(true);
        }
    }

    @Override
    public void onSuccess(String msg) {
        AutoMsgSendResponse replyResponse = null;
        try {
            replyResponse = JsonUtil.readValue(msg, AutoMsgSendResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (replyResponse != null) {
            int i = 0;
            for (Object obj : messages) {
                Message message = (Message) obj;
                // Ids pair with messages by position, and once msgIds runs out or is null the
                // remaining messages get id 0. Example: three messages and ids [7, 9] are saved as
                // 7, 9 and 0.
                message.setMsgId(replyResponse.msgIds != null && replyResponse.msgIds.size() > i ? replyResponse.msgIds.get(i++) : 0);
                message.save();
            }
        }
        if (listener != null) {
            listener.onResult(replyResponse == null);
        }
    }
}
