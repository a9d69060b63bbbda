/*
 * Click handler for the back control that hides the soft keyboard from the input field, then runs
 * the activity's normal back handling.
 */
package app.feedback.ui;

import android.view.View;

import com.prilaren.feedback.FeedbackActivity;

public class BackClickListener implements View.OnClickListener {

    public final FeedbackActivity activity;

    public BackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedbackActivity.hideKeyboard(activity, activity.inputEditText);
        activity.onBackPressed();
    }
}
