package com.prilaren.feedback.message;

import org.litepal.crud.DataSupport;

/**
 * The stored state of the current support bout: the last question asked, where the scripted
 * replies stopped, and the newest message of the bout. State 1 is set when a bout ends.
 */
public class QuestionState extends DataSupport {
    private String lastQuestion;
    private int state;
    private long qid;
    private long lastReplyMsgId;
    private int lastReplyIndex;
    private long boutNewestMessageId;
    private long askResolveTime;

    public String getLastQuestion() {
        return lastQuestion;
    }

    public void setLastQuestion(String lastQuestion) {
        this.lastQuestion = lastQuestion;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** A bout that was ended counts as solved. */
    public boolean isSolved() {
        return state == 1;
    }

    public long getQid() {
        return qid;
    }

    public void setLastReplyMsgId(long lastReplyMsgId) {
        this.lastReplyMsgId = lastReplyMsgId;
    }

    public int getLastReplyIndex() {
        return lastReplyIndex;
    }

    public void setLastReplyIndex(int lastReplyIndex) {
        this.lastReplyIndex = lastReplyIndex;
    }

    public long getBoutNewestMessageId() {
        return boutNewestMessageId;
    }

    public void setBoutNewestMessageId(long boutNewestMessageId) {
        this.boutNewestMessageId = boutNewestMessageId;
    }

    public long getAskResolveTime() {
        return askResolveTime;
    }
}
