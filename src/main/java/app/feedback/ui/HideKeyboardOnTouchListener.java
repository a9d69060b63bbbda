/*
 * Touch listener that hides the keyboard from the input field on any touch. It returns false so
 * the event is not consumed and the touched view still handles it normally.
 */
package app.feedback.ui;

import android.view.MotionEvent;
import android.view.View;

import com.prilaren.feedback.FeedbackActivity;

public class HideKeyboardOnTouchListener implements View.OnTouchListener {

    public final FeedbackActivity activity;

    public HideKeyboardOnTouchListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FeedbackActivity.hideKeyboard(activity, activity.inputEditText);
        return false;
    }
}
