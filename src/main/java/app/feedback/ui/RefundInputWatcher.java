/*
 * Keyboard listener that keeps the money unit label in step with the amount field. The label
 * appears when the keyboard opens while that field has focus, and hides when the keyboard closes
 * with the field blank or whitespace only. A non-blank amount keeps the label showing.
 */
package app.feedback.ui;

import android.text.TextUtils;
import android.view.View;

import com.prilaren.feedback.RefundFormActivity;

import app.ui.keyboard.KeyboardVisibilityDetector;

public class RefundInputWatcher implements KeyboardVisibilityDetector.KeyboardVisibilityListener {

    public final RefundFormActivity activity;

    public RefundInputWatcher(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int keyboardHeightInPx) {
        if (activity.focusedView == activity.moneyEditText) {
            activity.moneyUnitView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onKeyboardHidden() {
        if (TextUtils.isEmpty(activity.moneyEditText.getText().toString().trim())) {
            activity.moneyUnitView.setVisibility(View.GONE);
        }
    }


}
