/*
 * Click handler that asks for confirmation before deleting an image from the form's other-image
 * group. It shows a confirm dialog over the root view with the delete prompt and buttons, and
 * hands the clicked view to FeedbackImageRemoveCallback, which does the removal.
 */
package app.feedback.ui;

import android.view.View;

import com.weltetec.moledetect.R;
import com.prilaren.feedback.RefundFormActivity;

import app.util2.AppUtils;

import app.feedback.widget.ConfirmDialog;

public class ConfirmDeleteImageListener implements View.OnClickListener {

    public final RefundFormActivity activity;

    public ConfirmDeleteImageListener(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before the shared click interval has passed are ignored, so a quick
        // double tap does not stack dialogs.
        if (AppUtils.isClickIntervalPassed()) {
            ConfirmDialog dialog = new ConfirmDialog(activity, activity.rootView);
            String message = activity.getString(R.string.ask_delete_img);
            String confirm = activity.getString(R.string.ask_sure);
            String cancel = activity.getString(R.string.ask_cancel);
            dialog.messageText.setText(message);
            dialog.confirmText.setText(confirm);
            dialog.cancelText.setText(cancel);
            dialog.setCallback(new FeedbackImageRemoveCallback(activity, v, dialog));
        }
    }

}
