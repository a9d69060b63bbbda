/*
 * Writes the session's current reply index into its question state and saves it; it does nothing
 * if no state has been loaded yet.
 */
package app.feedback.callback;

import com.prilaren.feedback.message.TalkManager;

public class SaveStateTask implements Runnable {
    public final TalkManager session;

    public SaveStateTask(TalkManager session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (session.questionState != null) {
            session.questionState.setLastReplyIndex(session.replyIndex);
            session.questionState.save();
        }
    }
}
