/*
 * Moves the censor-feedback dialog to the outcome of a submission, chosen by the type passed in.
 * Types 0 and 1 only post a new task of type 2 or 3 through HandlerUtil with zero delay. Type 2
 * closes the progress and feedback dialogs, shows a success toast, marks the project as having
 * sent feedback, submits a TaskRunnable and notifies the listener. Any other type, including 3,
 * clears the submitting flag, closes the progress dialog and shows a failure toast.
 */
package censor.feedback;

import android.widget.Toast;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.dialog.imagecensor.CensorFeedbackDialog;

import app.contrast.TaskRunnable;
import app.dialog4.ProgressDialog;
import app.dialog4.CensorDialog.CensorDialogHolder;
import app.panel.CallbackHandler;

public final class CensorFeedbackTask implements Runnable {
    public final int taskType;
    public final CensorFeedbackDialog dialog;
    public final ProgressDialog progressDialog;

    public CensorFeedbackTask(CensorFeedbackDialog dialog, ProgressDialog progressDialog, int type) {
        this.taskType = type;
        this.dialog = dialog;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0 -> {
                // Post the success step
                HandlerUtil.postDelayed(new CensorFeedbackTask(dialog, progressDialog, 2), 0L);
            }

            case 1 -> {
                // Post the failure step
                HandlerUtil.postDelayed(new CensorFeedbackTask(dialog, progressDialog, 3), 0L);
            }

            case 2 -> {
                // The isShowing check avoids dismissing a progress dialog that is already closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                dialog.dismiss();
                ToastUtil.showText(dialog.getString(R.string.censor_feedback_success), Toast.LENGTH_SHORT);
                // Set before the TaskRunnable built from this dialog is submitted.
                dialog.project.isCensorFeedback = true;
                TaskRunnable taskRunnable = new TaskRunnable(dialog);
                HandlerUtil.executor.submit(taskRunnable);
                CensorFeedbackDialog.CensorFeedbackListener callback = dialog.listener;
                // The listener is reached by casting it to CallbackHandler and its target to
                // CensorDialogHolder; any other listener type would throw ClassCastException.
                if (callback != null) {
                    ((CensorDialogHolder) ((CallbackHandler) callback).target).this$0.onFeedbackSubmitted();
                }
            }

            default -> {
                // Unlike the success path, the feedback dialog stays open here; only the progress
                // dialog is closed.
                dialog.submitting = false;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtil.showStringRes(R.string.censor_feedback_failed);
            }
        }
    }
}
