/*
 * Marks every message of a loaded history page as text and stores those whose id is not yet in the
 * local database. It then delivers the page in reversed order. The listener gets error, flag and
 * list: a failed request gives error true with a null list, and a parse failure gives error true
 * with whatever list had been read, possibly null.
 */
package app.feedback.callback;

import com.prilaren.feedback.http.response.MsgLoadResponse;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.TalkManager;
import com.prilaren.utils.JsonUtil;

import java.util.Collections;
import java.util.List;

import listener.MsgLoadListener;
import net.NetError;
import net.NetworkCallbacks;

import org.litepal.crud.DataSupport;

/**
 * Turns a history-page response into locally stored messages and passes the page to a history-load
 * listener.
 */
public class MsgLoadCallback implements NetworkCallbacks.ResponseListener {
    public final MessageManager store;
    public final MsgLoadListener listener;

    public MsgLoadCallback(MessageManager store, MsgLoadListener listener) {
        this.store = store;
        this.listener = listener;
    }

    @Override
    public void onError(NetError error, String msg) {
        if (listener != null) {
            listener.onResult(true, false, null);
        }
    }

    @Override
    public void onSuccess(String msg) {
        boolean eof;
        List<Message> msgList = null;
        try {
            MsgLoadResponse response = JsonUtil.readValue(msg, MsgLoadResponse.class);
            msgList = response.msgs;
            // The flag passed on is the negation of the response's eof field, so a page with eof
            // false reaches the listener as true.
            eof = !response.eof;
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onResult(true, true, msgList);
            }
            return;
        }
        //若已经存在,就不再存放
        for (int i = 0; i < msgList.size(); i++) {
            Message message = msgList.get(i);
            message.setType(MessageType.TEXT);
            // Each message costs one lookup by msgid, and saves happen in page order. So if two
            // messages in one page share an id, the first is saved and the second finds it and
            // only takes its fromUser value.
            List<Message> localMessages = DataSupport.where("msgid=?", String.valueOf(message.getMsgId())).find(Message.class);
            Message messageInLocal = localMessages != null && localMessages.size() > 0 ? localMessages.get(0) : null;
            if (messageInLocal == null) {
                message.save();
            } else {
                // the server's list doesn't say who wrote a message: the stored copy does
                message.setFromUser(messageInLocal.isFromUser());
            }
        }
        // Reversing happens after saving, so rows are stored in the server's order while the
        // listener gets the reverse. Example: a server page [c, b, a] reaches the listener as [a,
        // b, c].
        Collections.reverse(msgList);

        if (listener != null) {
            listener.onResult(false, eof, msgList);
        }
    }
}
