/*
 * Send-button handler that takes the trimmed input and clears the field whatever it held. It sends
 * non-empty text through the message manager singleton, then hides the keyboard. Whitespace-only
 * input is discarded without sending, and the keyboard stays open.
 */
package app.feedback.ui;

import android.view.View;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.TalkManager;

public class SendMessageListener implements View.OnClickListener {

    public final FeedbackActivity activity;

    public SendMessageListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.inputEditText.getText().toString().trim();
        activity.inputEditText.setText("");
        if (content.length() <= 0) {
            return;
        }

        TalkManager.Holder.INSTANCE.sendUserMessage(content, true, null);
        FeedbackActivity.hideKeyboard(activity, activity.inputEditText);
    }
}
