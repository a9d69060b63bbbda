/*
 * KeywordLoadCallback casts its KeywordLoader to this type to reach the session whose keyword list
 * it replaces.
 */
package app.feedback.callback;

import com.prilaren.feedback.message.TalkManager;

import listener.KeywordLoader;

/**
 * 持有一个Session引用，用于对Session的更新
 */
public class SessionHolder implements KeywordLoader {

    public final TalkManager session;

    public SessionHolder(TalkManager session) {
        this.session = session;
    }
}
