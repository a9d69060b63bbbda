/*
 * Click handler for the three buttons of a FeedbackDialog, with the action chosen by the type
 * given at construction. Type 0 closes the dialog. Type 1 runs the dialog's optional
 * confirmListener and then closes it. Any other value closes it and opens the feedback screen on
 * the dialog's activity through FeedbackLauncher.
 */
package billing.dialog;

import android.app.Activity;
import android.view.View;

import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.wxbillingdialog.BaseBillingActivity;
import com.prilaren.feedback.FeedbackChannel;

import app.feedback.ui.FeedbackLauncher;

public final class DialogButtonListener implements View.OnClickListener {
    public final FeedbackDialog dialog;

    public DialogButtonListener(FeedbackDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                FeedbackDialog feedbackDialog = this.dialog;
                View.OnClickListener onClickListener = feedbackDialog.confirmListener;
                // confirmListener may be null; the dialog is dismissed either way, and only after
                // the callback has run.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                feedbackDialog.dismiss();
                return;
            default:
                FeedbackDialog currentDialog = this.dialog;
                currentDialog.dismiss();
                Activity activity = currentDialog.activity;
                // Only a BaseBillingActivity has the loggingIn flag, so any other activity skips
                // the reset.
                if (activity instanceof BaseBillingActivity) {
                    ((BaseBillingActivity) activity).loggingIn = false;
                }
                // Stores -1 under this SpUtil key before the feedback screen is launched.
                SpUtil.putInt2("SP_CN_UNREAD_FEEDBACK_MSG_ACOUNT", -1);
                FeedbackChannel channel = FeedbackLauncher.channel;
                FeedbackLauncher.SingletonHolder.instance.launch(currentDialog.activity);
                return;
        }
    }

    public final int type;
}
