package com.prilaren.feedback.http.response;

/**
 * The support server's answer to a sent message: the id it gave the message.
 */
public class MsgSendResponse {
    public long msgId;
}
