/*
 * Confirm-dialog callback that removes one image from the form's other-image group. On confirm it
 * drops the view and its map entry, keyed by the view's tag, updates the count label, shows the
 * add button again and closes the dialog. The image file is deleted on a background thread. Cancel
 * only closes the dialog.
 */
package app.feedback.ui;

import android.view.View;

import com.weltetec.moledetect.R;
import com.prilaren.feedback.RefundFormActivity;

import com.prilaren.utils.FileUtil;

import app.feedback.widget.ConfirmDialog;

public class FeedbackImageRemoveCallback implements ConfirmDialog.ConfirmCallback {

    public final RefundFormActivity activity;
    public final View view;
    public final ConfirmDialog dialog;

    public FeedbackImageRemoveCallback(RefundFormActivity activity, View view, ConfirmDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        activity.otherImageLayout.removeView(view);
        String path = activity.otherImages.remove(view.getTag());
        activity.otherImageCountText.setText(activity.getString(R.string.img_dvi_num, activity.otherImages.size()));
        if (activity.otherAddButton.getVisibility() != View.VISIBLE) {
            activity.otherAddButton.setVisibility(View.VISIBLE);
        }
        activity.rootView.removeView(dialog.dialogView);
        new Thread(() -> FileUtil.deleteFile(path)).start();
    }

    @Override
    public void onCancel() {
        activity.rootView.removeView(dialog.dialogView);
    }

}
