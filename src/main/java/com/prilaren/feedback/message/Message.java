package com.prilaren.feedback.message;

import com.prilaren.feedback.http.response.AppQuestion;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * One message of the support chat, stored locally by its server id (msgid). A message is the
 * user's text, an auto reply, or the list of common questions offered as options.
 */
public class Message extends DataSupport {
    /** Kind of an auto reply; its name is sent as the reply's msgType. */
    public enum AutoReplyType {
        REPLY_QUES, REPLY_DEF
    }

    private long msgId;
    private String content;
    private long qid;
    private boolean showed;
    private boolean withRefund;
    private boolean keyword;
    /** Set on the messages the user wrote (not on replies); kept with the message. */
    private boolean fromUser;
    private transient MessageType type;
    public transient AutoReplyType msgTypeFlag;
    public transient List<AppQuestion> questions;

    public static Message createUserTextMessage(String text) {
        Message msg = new Message();
        msg.content = text;
        msg.type = MessageType.TEXT;
        msg.fromUser = true;
        return msg;
    }

    /** A keyword reply: plain default reply text. */
    public static Message createAutoReplyTextMessage(String text) {
        return createAutoReplyTextMessage(text, AutoReplyType.REPLY_DEF, false);
    }

    public static Message createAutoReplyTextMessage(String text, AutoReplyType replyType, boolean withRefund) {
        Message msg = new Message();
        msg.content = text;
        msg.type = MessageType.TEXT;
        msg.msgTypeFlag = replyType;
        msg.withRefund = withRefund;
        return msg;
    }

    public static Message createOptionMessage(List<AppQuestion> questions) {
        Message msg = new Message();
        msg.questions = questions;
        return msg;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public void setQid(long qid) {
        this.qid = qid;
    }

    /** The qid as the "extend" value of a send request. */
    public String getRequestQidString() {
        return String.valueOf(qid);
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public boolean isWithRefund() {
        return withRefund;
    }

    public void setWithRefund(boolean withRefund) {
        this.withRefund = withRefund;
    }

    public boolean isFromUser() {
        return fromUser;
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }

    public void addKeywordFlag() {
        keyword = true;
    }
}
