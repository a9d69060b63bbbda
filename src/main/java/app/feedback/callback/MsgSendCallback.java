/*
 * Handles the reply to sending one message: the id the server assigned is written to the message,
 * the message is saved, and the listener is told whether the send failed.
 */
package app.feedback.callback;

import com.prilaren.feedback.http.response.MsgSendResponse;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.utils.JsonUtil;

import listener.BooleanCallback;
import net.NetError;
import net.NetworkCallbacks;

public class MsgSendCallback implements NetworkCallbacks.ResponseListener {
    public final Message message;
    public final BooleanCallback listener;

    public MsgSendCallback(MessageManager store, Message message, BooleanCallback listener) {
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onError(NetError error, String msg) {
        if (listener != null) {
            listener.onResult(true);
        }
    }

    @Override
    public void onSuccess(String msg) {
        MsgSendResponse msgSendResponse = null;
        try {
            msgSendResponse = JsonUtil.readValue(msg, MsgSendResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a parsed reply updates the message. After a failed request or a bad body this
        // callback does not save it, and the listener gets true.
        if (msgSendResponse != null) {
            message.setMsgId(msgSendResponse.msgId);
            message.save();
        }
        if (listener != null) {
            listener.onResult(msgSendResponse == null);
        }
    }
}
