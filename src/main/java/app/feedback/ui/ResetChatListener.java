/*
 * Click handler that clears the adapter's selected question and asks the message manager singleton
 * to show the question options again.
 */
package app.feedback.ui;

import android.view.View;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.TalkManager;

public class ResetChatListener implements View.OnClickListener {

    public final FeedbackActivity activity;

    public ResetChatListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.messageAdapter.selectedQuestion = null;
        TalkManager.Holder.INSTANCE.showQuestionOptions();
    }
}
