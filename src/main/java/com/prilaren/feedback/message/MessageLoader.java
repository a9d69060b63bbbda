/*
 * Reads every stored Message ordered by msgid and caches each one's refund flag in
 * TalkManager.refundFlags for later fetched messages. If a view is attached and the page is open,
 * it then posts the list to the UI thread.
 */
package com.prilaren.feedback.message;

import java.util.List;

import app.feedback.ui.FeedbackStateCallback;
import app.feedback.ui.LoadMessagesTask;

import org.litepal.crud.DataSupport;

public class MessageLoader implements Runnable {
    public final TalkManager talkManager;

    public MessageLoader(TalkManager talkManager) {
        this.talkManager = talkManager;
    }

    @Override
    public void run() {
        List<Message> messages = DataSupport.order("msgid").find(Message.class);
        for (Message msg: messages) {
            // A repeated id overwrites the earlier entry.
            talkManager.refundFlags.put(msg.getMsgId(), msg.isWithRefund());
        }
        if (talkManager.view != null) {
            FeedbackStateCallback stateCallback = (FeedbackStateCallback) talkManager.view;
            if (!stateCallback.activity.isPageClosed()) {
                stateCallback.activity.runOnUiThread(new LoadMessagesTask(stateCallback, messages));
            }
        }
    }
}
