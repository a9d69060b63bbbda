package com.prilaren.feedback.http.response;

import com.prilaren.feedback.message.Message;

import java.util.List;

/**
 * One page of the chat history from the support server, newest first, and whether it is the last
 * page.
 */
public class MsgLoadResponse {
    public List<Message> msgs;
    public boolean eof;
}
