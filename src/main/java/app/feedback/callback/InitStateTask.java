/*
 * Restores the last stored question state into the TalkManager and ends a bout whose resolve
 * request is at least an hour old. It then posts a MessageLoader to the session's handler, so
 * message loading starts only after the state is in place.
 */
package app.feedback.callback;

import com.prilaren.feedback.message.MessageLoader;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.TalkManager;

import org.litepal.crud.DataSupport;

public class InitStateTask implements Runnable {
    public final TalkManager session;

    public InitStateTask(TalkManager session) {
        this.session = session;
    }

    @Override
    public void run() {
        QuestionState state = DataSupport.findLast(QuestionState.class);
        session.questionState = state;
        // With no stored row, a fresh state starts with no last question and a last reply message
        // id of -1.
        if (state == null) {
            session.questionState = new QuestionState();
            session.questionState.setLastQuestion(null);
            session.questionState.setLastReplyMsgId(-1L);
        } else {
            state.getLastQuestion();
        }
        session.replyIndex = session.questionState.getLastReplyIndex();
        // 3600000 ms is one hour; an askResolveTime of 0 means no request is pending, and the bout
        // is left alone.
        if (session.questionState != null && session.questionState.getAskResolveTime() > 0
                &&
            ((System.currentTimeMillis() - session.questionState.getAskResolveTime())) >= 3600000L) {
            session.endBout(session.questionState.getBoutNewestMessageId());
        }
        session.handler.post(new MessageLoader(session));
    }
}
