/*
 * Completes a batch send of auto-reply messages. It records the last message's id as the bout's
 * newest and forwards the result to an optional chained callback. It then refreshes the attached
 * view on true, or on false appends each message not yet shown.
 */
package com.prilaren.feedback.message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.feedback.ui.FeedbackStateCallback;

import listener.BooleanCallback;

public class AutoReplySendCallback implements BooleanCallback {
    public final TalkManager talkManager;
    public final List messages;
    public final BooleanCallback callback;

    public AutoReplySendCallback(TalkManager talkManager, List messages, BooleanCallback callback) {
        this.talkManager = talkManager;
        this.messages = messages;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean result) {
        if (talkManager.questionState != null && messages != null && messages.size() > 0) {
            // Only the last element is read, so ids 7, 8, 9 record 9 as the newest.
            talkManager.questionState.setBoutNewestMessageId(((Message) messages.get(messages.size() - 1)).getMsgId());
        }

        if (callback != null) {
            callback.onResult(result);
        }

        if (talkManager.view == null) {
            return;
        }

        if (result) {
            ((FeedbackStateCallback) talkManager.view).onDataRefreshed();
        } else {
            Iterator iterator = messages.iterator();

            // Messages already marked shown are skipped, and each remaining one is posted in its
            // own one-element list.
            while(true) {
                Message msg;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    msg = (Message)iterator.next();
                } while(msg.isShowed());

                List<Message> cur = new ArrayList<>(1);
                cur.add(msg);
                talkManager.showMessages(cur);
            }
        }
    }
}
