package com.prilaren.feedback.http.response;

import java.util.List;

/**
 * The support chat's script: the auto replies in order and the common questions offered.
 */
public class AutoReplyResponse {
    public List<AppAutoReply> autoReplys;
    public List<AppQuestion> questions;

    public boolean autoReplaysIsNull() {
        return autoReplys == null;
    }
}
