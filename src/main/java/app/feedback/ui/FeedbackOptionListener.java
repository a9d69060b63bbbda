package app.feedback.ui;

import com.prilaren.feedback.FeedbackActivity;

/**
 * Holds the feedback screen for the question-option callbacks (see ShowQuestionCallback).
 */
public class FeedbackOptionListener {
    public final FeedbackActivity activity;

    public FeedbackOptionListener(FeedbackActivity activity) {
        this.activity = activity;
    }
}
