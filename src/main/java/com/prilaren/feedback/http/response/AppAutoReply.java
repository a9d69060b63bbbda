package com.prilaren.feedback.http.response;

/**
 * One scripted auto reply of the support chat: its text, whether it answers a picked question,
 * and whether it offers a refund (extendObj.supportRefund 1).
 */
public class AppAutoReply {
    private String replyContent;
    public boolean isQuestionAutoReply;
    public ExtendObj extendObj = new ExtendObj();

    public String getReplyContent() {
        return replyContent;
    }

    public static class ExtendObj {
        public int supportRefund;
    }
}
