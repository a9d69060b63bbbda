/*
 * Boolean callback that reacts to a false result while the feedback activity is open: on the UI
 * thread, it marks the question as selected and shows the question view. A true result or a closed
 * activity changes nothing.
 */
package app.feedback.ui;

import android.view.View;

import com.prilaren.feedback.http.response.AppQuestion;

import listener.BooleanCallback;

public class ShowQuestionCallback implements BooleanCallback {

    public final FeedbackOptionListener manager;
    public final AppQuestion question;

    public ShowQuestionCallback(FeedbackOptionListener manager, AppQuestion question) {
        this.manager = manager;
        this.question = question;
    }

    @Override
    public void onResult(boolean res) {
        if (!manager.activity.isClosed() && !res) {
            manager.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    manager.activity.messageAdapter.selectedQuestion = question;
                    manager.activity.questionView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
