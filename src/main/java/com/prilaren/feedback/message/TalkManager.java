/*
 * Coordinates a feedback conversation as a single shared instance, taking appId and token from
 * MessageManager for every request. It sends user messages, optionally followed by a keyword reply
 * request, and plays scripted auto-replies from the loaded AutoReplyResponse. It also fetches
 * message lists and ends question bouts through NetworkCallbacks. Results come back through
 * callbacks that update questionState and post UI tasks to the attached view's activity. Scripted
 * replies wait in pendingMessages until one is sent to the server, which flushes the whole buffer.
 * release detaches the view and, on the handler's thread, saves questionState before quitting that
 * thread.
 */
package com.prilaren.feedback.message;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.http.response.AppAutoReply;
import com.prilaren.feedback.http.response.AutoReplyResponse;
import com.prilaren.feedback.http.response.KeywordReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.feedback.callback.AutoMsgSendCallback;
import app.feedback.callback.BoutEndCallback;
import app.feedback.callback.KeywordCallbackImpl;
import app.feedback.callback.MsgLoadCallback;
import app.feedback.callback.MsgSendCallback;
import app.feedback.ui.FeedbackStateCallback;
import app.feedback.ui.HideViewTask;
import app.feedback.ui.MessageAppendTask;
import app.feedback.ui.MessageListUpdateTask;
import feedbackui.MessageSentTask;

import net.NetworkCallbacks;

import listener.BooleanCallback;
import listener.BoutEndListener;
import listener.MsgLoadListener;

import org.litepal.crud.DataSupport;

public class TalkManager {
    /**
     * Consumed by startAutoReply under the instance lock, which shows these instead of the next
     * scripted reply and then clears the list.
     */
    public LinkedList<KeywordReply> keywordReplies;
    /**
     * Matched against user text with a case-sensitive substring test in sendUserMessage; null
     * turns matching off, and release sets it to null.
     */
    public List<String> keywords;
    /**
     * Refund flags by message id, filled by MessageLoader and reapplied to server-fetched messages
     * in fetchMessage; only true entries change a message.
     */
    public Map<Long, Boolean> refundFlags = new HashMap<>();

    @Nullable
    public AutoReplyResponse autoReplyResponse;
    /**
     * Index of the next scripted reply; startAutoReply clamps it into range before reading, and a
     * value of 0 or below marks the first reply of a bout.
     */
    public int replyIndex;

    /**
     * release posts the state save and then the quit to this thread's handler, in that order.
     */
    public HandlerThread handlerThread;
    public Handler handler;
    public QuestionState questionState;
    /**
     * Every use casts this to FeedbackStateCallback; null means no UI is attached, and view
     * updates are skipped.
     */
    public TalkView view;

    /**
     * Declares no methods; it only gives the view field its type.
     */
    public interface TalkView{}

    /**
     * Requests messages with msgId as a parameter and, on success, restores cached refund flags
     * before passing the list and msgId to MessageListUpdateTask.
     */
    public void fetchMessage(long msgId) {
        MessageManager assets = MessageManager.Holder.INSTANCE;
        MsgLoadListener listener = new MsgLoadListener() {
            public void onResult(boolean fail, boolean hasMore, List<Message> messages) {
                // A failure or a null list reports a load failure, but only while the page is
                // open; with no view nothing happens.
                if (fail || messages == null) {
                    if (view != null) {
                        FeedbackStateCallback stateCallback = (FeedbackStateCallback) view;
                        if (!stateCallback.activity.isPageClosed()) {
                            FeedbackActivity.onLoadFailed(stateCallback.activity); // 拉取失败
                        }
                    }
                } else if (view != null) {
                    for (Message msg: messages) {
                        Boolean refundFlag = refundFlags.get(msg.getMsgId());
                        // The map returns null for ids it has never seen, so the null check must
                        // come before unboxing.
                        if (refundFlag != null && refundFlag) {
                            msg.setWithRefund(true);
                        }
                    }
                    FeedbackStateCallback stateCallback = (FeedbackStateCallback) view;
                    if (!stateCallback.activity.isPageClosed()) {
                        stateCallback.activity.runOnUiThread(new MessageListUpdateTask(stateCallback, messages, msgId));
                    }
                }
            }
        };

        Map<String, Object> params = new HashMap<>(3);
        params.put("appId", assets.appId);
        params.put("token", assets.token());
        params.put("msgId", msgId);
        NetworkCallbacks.instance.request("https://support.service.example/guest/message2", params,
                new MsgLoadCallback(assets, listener));
    }

    /**
     * Posts the messages to the UI thread for appending; nothing happens without a view or once
     * the page has closed, and the messages are not marked as shown here.
     */
    public final void showMessages(List<Message> messages) {
        if (view != null) {
            FeedbackStateCallback stateCallback = (FeedbackStateCallback) view;
            if (!stateCallback.activity.isPageClosed()) {
                stateCallback.activity.runOnUiThread(new MessageAppendTask(stateCallback, messages));
            }
        }
    }

    public void startAutoReply() {
        // Without any scripted replies nothing is shown, not even pending keyword replies; the
        // view is only told its data changed.
        if (autoReplyResponse == null || autoReplyResponse.autoReplaysIsNull()
                || autoReplyResponse.autoReplys == null || autoReplyResponse.autoReplys.size() == 0) {
            if (view != null) {
                ((FeedbackStateCallback) view).onDataChanged();
            }
            return;
        }

        LinkedList<Message> messages = null;
        // The lock guards keywordReplies, which is cleared in finally so each keyword reply is
        // used once; if building any message throws, the whole batch is dropped and a scripted
        // reply is used instead.
        synchronized (this) {
            if (keywordReplies != null && keywordReplies.size() != 0) {
                try {
                    messages = new LinkedList<>();
                    for (KeywordReply autoReply: keywordReplies) {
                        Message msg = Message.createAutoReplyTextMessage(autoReply.msg);
                        msg.setMsgId(autoReply.msgId);
                        msg.addKeywordFlag();
                        messages.add(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messages = null;
                } finally {
                    keywordReplies.clear();
                }
            }
        }

        // Keyword replies take priority: when any exist, no scripted reply is consumed and
        // replyIndex stays unchanged.
        if (messages != null) {
            showMessages(messages);
        } else {
            // 取出时检查索引合法性
            boolean firstReply = replyIndex <= 0;
            // With 3 replies, replyIndex 5 is clamped to 2 and -1 to 0; reading index 2 leaves
            // replyIndex at 3, so later calls keep repeating the last reply.
            replyIndex = Math.max(0, replyIndex);
            replyIndex = Math.min(autoReplyResponse.autoReplys.size() - 1, replyIndex); // replyIndex不会小于0的

            AppAutoReply autoReply = autoReplyResponse.autoReplys.get(replyIndex++);
            // Question replies get REPLY_QUES and the rest REPLY_DEF; only an
            // extendObj.supportRefund of 1 marks the message refundable.
            Message msg = Message.createAutoReplyTextMessage(autoReply.getReplyContent(),
                    autoReply.isQuestionAutoReply ? Message.AutoReplyType.REPLY_QUES : Message.AutoReplyType.REPLY_DEF,
                    autoReply.extendObj.supportRefund == 1);
            messages = new LinkedList<>();
            messages.add(msg);
            // The first scripted reply of a bout is shown
            // locally and left pending, then the question options follow. Later replies are sent
            // to the server together with anything still pending.
            if (firstReply) {
                appendMessages(messages, false);
                showQuestionOptions(); // 显示选择
            } else {
                appendMessages(messages, true);
            }
        }
    }

    /**
     * Shows one option message built from autoReplyResponse.questions; with no response loaded it
     * only signals a data change.
     */
    public void showQuestionOptions() {
        if (autoReplyResponse == null) {
            if (view != null) {
                ((FeedbackStateCallback) view).onDataChanged();
            }
            return;
        }

        Message msg = Message.createOptionMessage(autoReplyResponse.questions);
        List<Message> messages = new ArrayList<>(1);
        messages.add(msg);
        showMessages(messages);
    }

    /**
     * Scripted replies shown locally but not yet sent; the next server-bound appendMessages sends
     * them with its own messages, and release clears them.
     */
    public LinkedList<Message> pendingMessages = new LinkedList<>();

    public final void appendMessages(List<Message> messages, boolean sendToServer) {
        // Added before any branch, so a send carries older pending messages first and the new ones
        // after them.
        pendingMessages.addAll(messages);
        if (!sendToServer) {
            showMessages(messages);
            // Marked shown after posting, so AutoReplySendCallback does not append them again when
            // the later send returns false.
            for (Message message: messages) {
                message.setShowed(true);
            }
            // 没有拉取的环节，不需要设置boutNewestMsgId
        } else {
            // A copy is sent and the buffer cleared before the request, so messages appended while
            // it is in flight wait for the next send.
            LinkedList<Message> tmpR = new LinkedList<>(pendingMessages);
            pendingMessages.clear();

            MessageManager assets = MessageManager.Holder.INSTANCE;
            AutoReplySendCallback cb = new AutoReplySendCallback(this, tmpR, null);

            Map<String, Object> params = new HashMap<>(3);
            params.put("appId", assets.appId);
            params.put("token", assets.token());

            // Each message becomes a msgContent/msgType pair, with the type taken from the enum
            // constant's name.
            List<Map<String, Object>> msgType_contentMaps = new ArrayList<>(tmpR.size());
            for (Message message : tmpR) {
                Map<String, Object> autoReply = new HashMap<>(2);
                autoReply.put("msgContent", message.getContent());
                autoReply.put("msgType", message.msgTypeFlag.name());
                msgType_contentMaps.add(autoReply);
            }
            params.put("replyMsgs", msgType_contentMaps);

            NetworkCallbacks.instance.request("https://support.service.example/guest/auto/msg/send/v2", params,
                    new AutoMsgSendCallback(assets, tmpR, cb));
        }
    }

    /**
     * Returns true only when the text contains at least one keyword. In that case the send skips
     * its own view update, and KeywordReplyCallback requests the keyword reply once the send
     * completes. Otherwise cb receives the plain send's result.
     */
    public boolean sendUserMessage(String text, boolean autoReplyKeywordsSupport, BooleanCallback cb) {
        Message msg = Message.createUserTextMessage(text);
        LinkedList<String> matchedKeywords = null;

        // 检索关键词
        if (autoReplyKeywordsSupport) {
            String content = msg.getContent();
            // If keywords or the content is null, no matching happens and the message goes out as
            // a plain send.
            if (content != null && keywords != null) {
                matchedKeywords = new LinkedList<>();
                for (String keyword: keywords) {
                    // With keywords [refund, price], the text "refund price?" matches both, kept
                    // in keyword list order.
                    if (content.contains(keyword)) {
                        matchedKeywords.add(keyword);
                    }
                }
                if (matchedKeywords.isEmpty()) {
                    matchedKeywords = null;
                }
            }
        }

        if (matchedKeywords == null) {
            sendMessage(msg, cb, true);
            return false; // 如果不使用关键词功能,直接发送消息给服务器
        } else {
            sendMessage(msg, new KeywordReplyCallback(this, msg, matchedKeywords), false);
            return true;
        }
    }

    /**
     * Tags the message with the current question id before sending. The callback records it as the
     * bout's newest message and updates the view only when append is true. It then forwards the
     * result to next.
     */
    public final void sendMessage(final Message msg, BooleanCallback next, boolean append) {
        msg.setQid(questionState.getQid());

        MessageManager assets = MessageManager.Holder.INSTANCE;
        BooleanCallback cb = new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if (questionState != null) {
                    questionState.setBoutNewestMessageId(msg.getMsgId());
                }

                if (view != null && append) {
                    // A true result only refreshes, while a false result hands the message to
                    // MessageSentTask on the UI thread.
                    if (result) {
                        ((FeedbackStateCallback) view).onDataRefreshed();
                    } else {
                        FeedbackStateCallback stateCallback = (FeedbackStateCallback) view;
                        if (!stateCallback.activity.isPageClosed()) {
                            stateCallback.activity.runOnUiThread(new MessageSentTask(stateCallback, msg));
                        }
                    }
                }

                if (next != null) {
                    next.onResult(result);
                }
            }
        };

        Map<String, Object> params = new HashMap<>(5);
        params.put("appId", assets.appId);
        params.put("token", assets.token());
        params.put("msg", msg.getContent());
        params.put("extend", msg.getRequestQidString());
        params.put("info", assets.info);
        NetworkCallbacks.instance.request("https://support.service.example/guest/message/send", params,
                new MsgSendCallback(assets, msg, cb));
    }

    /**
     * Resets the local bout state first, so the reset happens even for a negative msgId, which
     * skips the server call; a QuestionState is created if none exists.
     */
    public void endBout(long msgId) {
        if (questionState == null) {
            questionState = new QuestionState();
        }

        questionState.setLastQuestion(null);
        questionState.setState(1);
        questionState.setLastReplyMsgId(msgId);
        questionState.setLastReplyIndex(0);
        questionState.setBoutNewestMessageId(-1L);
        // Set to 0 together with the saved index, so the next scripted reply counts as the first
        // of a bout.
        replyIndex = 0;

        if (msgId < 0) {
            return;
        }

        MessageManager assets = MessageManager.Holder.INSTANCE;
        BoutEndListener listener = new BoutEndListener() {
            public void onResult(boolean success) {
                // On success the view is hidden on the UI thread; on failure it is only refreshed.
                if (success) {
                    if (view != null) {
                        FeedbackStateCallback stateCallback = (FeedbackStateCallback) view;
                        if (!stateCallback.activity.isPageClosed()) {
                            stateCallback.activity.runOnUiThread(new HideViewTask(stateCallback));
                        }
                    }
                } else {
                    if (view != null) {
                        ((FeedbackStateCallback) view).onDataRefreshed();
                    }
                }
            }
        };

        Map<String, Object> params = new HashMap<>(3);
        params.put("appId", assets.appId);
        params.put("token", assets.token());
        params.put("msgId", msgId);
        NetworkCallbacks.instance.request("https://support.service.example/guest/msg/bout/end", params,
                new BoutEndCallback(assets, listener));
    }


    /////////////////////////////////////////// 关键词回复 ///////////////////////////////////////////
    private class KeywordReplyCallback implements BooleanCallback {
        /**
         * Chained after the user's message send when keywords matched. It records the message as
         * the bout's newest and then requests the keyword reply whatever the send result was.
         */
        private final TalkManager talkManager;
        private final Message message;
        private final List matchedKeywords;
        private boolean sendFailed;

        KeywordReplyCallback(TalkManager talkManager, Message message, List matchedKeywords) {
            this.talkManager = talkManager;
            this.message = message;
            this.matchedKeywords = matchedKeywords;
        }

        @Override
        public void onResult(boolean result) {
            if (questionState != null) {
                questionState.setBoutNewestMessageId(message.getMsgId());
            }

            // Kept so that KeywordFallbackCallback can combine the send's result with the keyword
            // request's result.
            sendFailed = result;
            talkManager.sendKeywordReq(matchedKeywords, new KeywordFallbackCallback(this));
        }

        /**
         * Results are error flags. When the keyword request or the message send fails, the screen
         * is only refreshed, as sendMessage does for a failed send. When both succeed, the user's
         * message is passed to MessageSentTask.
         */
        public class KeywordFallbackCallback implements BooleanCallback {
            private final KeywordReplyCallback keywordReplyCallback;

            KeywordFallbackCallback(KeywordReplyCallback keywordReplyCallback) {
                this.keywordReplyCallback = keywordReplyCallback;
            }

            @Override
            public void onResult(boolean result) {
                if (view == null) {
                    return;
                }

                if (result || keywordReplyCallback.sendFailed) {
                    ((FeedbackStateCallback) view).onDataRefreshed();
                } else {
                    FeedbackStateCallback stateCallback = (FeedbackStateCallback) view;
                    if (!stateCallback.activity.isPageClosed()) {
                        stateCallback.activity.runOnUiThread(
                                new MessageSentTask(stateCallback, keywordReplyCallback.message));
                    }
                }
            }
        }
    }
    /////////////////////////////////////////// 关键词回复 ///////////////////////////////////////////



    /////////////////////////////////////////// Empty Holder ///////////////////////////////////////////
    private TalkManager() { }

    /**
     * INSTANCE is created when Holder is first used, and the private constructor leaves it as the
     * only instance.
     */
    public static class Holder {
        public static final TalkManager INSTANCE = new TalkManager();
    }

    /**
     * Detaches the view and drops pending replies and keywords. On the handler's thread it then
     * replaces the stored QuestionState rows with the current state and quits that thread. Without
     * a handler nothing is saved.
     */
    public void release() {
        view = null;
        pendingMessages.clear();
        keywords = null;

        // Captured into locals and the fields cleared first, so the posted tasks still reach the
        // old handler and thread.
        final Handler count = handler;
        handler = null;

        final HandlerThread thread = handlerThread;
        handlerThread = null;

        if (count == null) {
            return;
        }

        count.post(new Runnable() {
            @Override
            public void run() {
                // Old rows are deleted before saving, so they do not remain next to the current
                // state.
                DataSupport.deleteAll(QuestionState.class);
                if (questionState != null) {
                    questionState.clearSavedState();
                    // The in-memory replyIndex is written into the state just before it is saved.
                    questionState.setLastReplyIndex(replyIndex);
                    questionState.save();
                }
            }
        });

        // Posted after the save task, so the looper runs the save before quitting; quit discards
        // any messages still queued after it.
        count.post(new Runnable() {
            @Override
            public void run() {
                if (thread != null) {
                    thread.quit();
                }
            }
        });
    }
    /////////////////////////////////////////// Empty Holder ///////////////////////////////////////////



/////////////////////////////////////////////// keywordReqCallback //////////////////////////////////////////////////////////////////

    private void sendKeywordReq(List matchedKeywords, BooleanCallback cb) {
        // Sends the matched keywords joined by '-' together with the device language, and wraps cb
        // in KeywordCallbackImpl to handle the response.
        MessageManager assets = MessageManager.Holder.INSTANCE;
        KeywordCallbackImpl keywordCallback = new KeywordCallbackImpl(this, cb);

        Map<String, Object> data = new HashMap<>(4);
        data.put("appId", assets.appId);
        data.put("token", assets.token());

        if (matchedKeywords != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < matchedKeywords.size(); i++) {
                // [refund, price] becomes "refund-price"; a null list leaves matchedKey out.
                stringBuilder.append(i == 0 ? (String)matchedKeywords.get(i) : "-" + (String)matchedKeywords.get(i));
            }
            data.put("matchedKey", stringBuilder.toString());
        }
        // Locale.getLanguage gives the language code, such as "en".
        data.put("userLan", Locale.getDefault().getLanguage());

        NetworkCallbacks.instance.request("https://support.service.example/guest/send/kwreply/v2", data,
                new app.feedback.callback.KeywordReplyCallback(assets, keywordCallback));
    }

/////////////////////////////////////////////// keywordReqCallback //////////////////////////////////////////////////////////////////

}
