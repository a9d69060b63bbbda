package com.prilaren.feedback.message;

/**
 * How a chat message is shown; history pages from the server are plain text.
 */
public enum MessageType {
    TEXT
}
