package com.prilaren.feedback.http.response;

/**
 * The support server's reply to a matched keyword: its text and message id.
 */
public class KeywordReply {
    public String msg;
    public long msgId;
}
