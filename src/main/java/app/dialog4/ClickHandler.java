/*
 * Routes click events from many dialogs, guide views and edit modules through one
 * View.OnClickListener. Each constructor stores its owner in target and fixes an integer action
 * code. onClick switches on that code, casts target back to the matching type and runs that
 * owner's click behaviour: usually dismissing or hiding it, then notifying its listener or logging
 * an analytics event. The feedback and report branches also validate form input, use a submitting
 * flag to block repeat submissions, and hand the work to a background task or a report session
 * with success and failure callbacks attached before it starts.
 */
package app.dialog4;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnoza.enhancefox.activity.AIGCPolicyActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.view.dialog.imagecensor.CensorFeedbackDialog;
import com.velnoza.enhancefox.view.dialog.report.ReportOtherDialog;
import com.velnoza.enhancefox.view.dialog.report.ReportProjectDialog;
import com.velnoza.enhancefox.view.dialog.report.ReportSuccessDialog;
import com.velnoza.enhancefox.view.dialogview.QueryFrameRateDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;
import com.velnoza.enhancefox.view.guide.EditBlurGuideView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.util.ToastUtil;

import app.billing.Analytics;
import app.callback3.AIGCPolicyReportListener;
import app.callback3.CallbackRouter;
import app.callback3.SwitchRunnable;
import app.callback3.VideoQueryListener;
import app.dialog2.RedeemSuccessDialog;
import app.dialog3.BaseDialog;
import app.enhance.dialog.AllowNotificationDialog;
import app.enhance.dialog.CancelVideoEnhanceDialog;
import app.enhance.dialog.ColorizeTipsDialog;
import app.enhance.dialog.HistoryProcessTipsDialog;
import app.enhance.dialog.PreProcessDialog;
import app.enhance.dialog.PreProcessTipsDialog;
import app.enhance.dialog.ProcessBusyDialog;
import app.enhance.dialog.ProcessDialogV5;
import app.enhance.dialog.VideoProcessBusyDialog;
import app.album.listener.ShowCancelTask;
import app.asset.ThreadUtils;
import app.contrast.TaskRunnable;
import app.export.ActionRunnable;
import app.norvorix.support.FrameRateChooserListener;
import app.norvorix.support.FrameRateDismissListener;
import app.report.OtherReportDialogTask;
import app.report.ProjectReportDialogTask;
import app.report.ReportSession;
import app.support.PermissionRequester;
import app.util.input.SoftKeyboardHelper;
import app.util2.AppUtils;
import app.videoexport.BodyEditModule;
import app.video.cut.CutListenerAdapter;
import app.video.cut.FramesSelectionCallback;
import app.portrait.detect.FaceDetectModule;
import app.panel.SelfieFilterPanel;
import censor.feedback.CensorFeedbackHelper;
import censor.feedback.CensorFeedbackTask;

import java.util.ArrayList;
import java.util.Objects;

// Click listener shared by many dialogs and views; the action picks the handler for the target.
public final class ClickHandler implements View.OnClickListener {
    /**
     * The owner whose click is being handled, stored as Object so that one listener class serves
     * every owner type; onClick casts it back according to action.
     */
    public final Object target;
    /**
     * Fixed by the constructor and never changed afterwards, so a given instance always runs the
     * same switch branch.
     */
    public final int action;

    /**
     * Each constructor pairs one owner type with its own action code, so the cast in onClick
     * always matches what was stored; for example, an ActionDialog gives action 0 and lands in
     * case 0.
     */
    public ClickHandler(ActionDialog owner) {
        this.action = 0;
        this.target = owner;
    }

    public ClickHandler(SimpleDialog owner) {
        this.action = 2;
        this.target = owner;
    }

    public ClickHandler(CancelableProgressDialog owner) {
        this.action = 3;
        this.target = owner;
    }

    public ClickHandler(FrameRateDialog owner) {
        this.action = 4;
        this.target = owner;
    }

    public ClickHandler(ViewHelper owner) {
        this.action = 5;
        this.target = owner;
    }

    public ClickHandler(CutDialog owner) {
        this.action = 6;
        this.target = owner;
    }

    public ClickHandler(AdDialog owner) {
        this.action = 7;
        this.target = owner;
    }

    public ClickHandler(CensorFeedbackDialog owner) {
        this.action = 8;
        this.target = owner;
    }

    public ClickHandler(ReportOtherDialog owner) {
        this.action = 9;
        this.target = owner;
    }

    public ClickHandler(ReportProjectDialog owner) {
        this.action = 10;
        this.target = owner;
    }

    public ClickHandler(ReportSuccessDialog owner) {
        this.action = 11;
        this.target = owner;
    }

    public ClickHandler(AllowNotificationDialog owner) {
        this.action = 12;
        this.target = owner;
    }

    public ClickHandler(PreProcessDialog owner) {
        this.action = 13;
        this.target = owner;
    }

    public ClickHandler(ColorizeTipsDialog owner) {
        this.action = 14;
        this.target = owner;
    }

    public ClickHandler(HistoryProcessTipsDialog owner) {
        this.action = 15;
        this.target = owner;
    }

    public ClickHandler(PreProcessTipsDialog owner) {
        this.action = 16;
        this.target = owner;
    }

    public ClickHandler(ProcessBusyDialog owner) {
        this.action = 17;
        this.target = owner;
    }

    public ClickHandler(ProcessDialogV5 owner) {
        this.action = 18;
        this.target = owner;
    }

    public ClickHandler(CancelVideoEnhanceDialog owner) {
        this.action = 19;
        this.target = owner;
    }

    public ClickHandler(VideoProcessBusyDialog owner) {
        this.action = 20;
        this.target = owner;
    }

    public ClickHandler(QueryFrameRateDialogView owner) {
        this.action = 21;
        this.target = owner;
    }

    public ClickHandler(QueryModelDialogView owner) {
        this.action = 22;
        this.target = owner;
    }

    public ClickHandler(QueryModelVideoDemoDialogView owner) {
        this.action = 23;
        this.target = owner;
    }

    public ClickHandler(QueryModelVideoDialogView owner) {
        this.action = 24;
        this.target = owner;
    }

    public ClickHandler(EditBlurGuideView owner) {
        this.action = 25;
        this.target = owner;
    }

    public ClickHandler(EditWholeContrastGuideView owner) {
        this.action = 26;
        this.target = owner;
    }

    public ClickHandler(RedeemSuccessDialog dialog) {
        this.action = 27;
        this.target = dialog;
    }

    public ClickHandler(FaceDetectModule owner) {
        this.action = 28;
        this.target = owner;
    }

    public ClickHandler(BodyEditModule owner) {
        this.action = 29;
        this.target = owner;
    }

    @Override
    public final void onClick(View v) {
        // A branch only works if target is really the type its case casts to; pairing a code with
        // another owner type would throw ClassCastException at the cast.
        switch (this.action) {
            case 0:
                ActionDialog dialog = (ActionDialog) target;
                // The dialog is dismissed before its listener runs, and listner is used without a
                // null check, so an ActionDialog must always have one set.
                dialog.dismiss();
                dialog.listner.onAction();
                break;
            case 1:
                BaseDialog dialog1 = (TipDialog) target;
                dialog1.dismiss();
                break;
            case 2:
                BaseDialog dialog2 = (SimpleDialog) target;
                dialog2.dismiss();
                break;
            case 3:
                CancelableProgressDialog dialog3 = (CancelableProgressDialog) target;
                // With a listener set, only onCancelClick is called and closing the dialog is left
                // to that listener; the dialog dismisses itself only when no listener exists.
                LoadingDialog.DialogListener dialogListener = dialog3.listener;
                if (dialogListener != null) {
                    dialogListener.onCancelClick();
                } else {
                    dialog3.dismiss();
                }
                break;
            case 4:
                FrameRateDialog dialog4 = (FrameRateDialog) target;
                dialog4.dismiss();
                // The dialog is already dismissed here; a follow-up confirmation dialog is shown
                // only when a listener exists.
                FrameRateDialog.FrameRateListener frameRateListener = dialog4.listener;
                if (frameRateListener != null) {
                    // The listener must be a FrameRateChooserListener, because it is cast without
                    // a type check; any other FrameRateListener implementation would throw
                    // ClassCastException.
                    FrameRateChooserListener frameRateChooserListener = (FrameRateChooserListener) frameRateListener;

                    FrameRateActivity frameRateActivity = frameRateChooserListener.activity;
                    final FrameRateActivity convertActivity = frameRateActivity;
                    Objects.requireNonNull(convertActivity);
                    Analytics.logEvent("插帧补帧_编辑页_convert_弹窗_cancel", "4.9");
                    // Created lazily on the first cancel and kept on the activity, so later
                    // cancels show the same dialog instance instead of building a new one.
                    if (convertActivity.cancelConvertingDialog == null) {
                        convertActivity.cancelConvertingDialog = new CancelConvertingDialog(convertActivity, new FrameRateDismissListener(convertActivity));
                    }
                    convertActivity.cancelConvertingDialog.show();
                }
                break;
            case 5:
                // All click logic for ViewHelper owners lives in ViewHelper.handleClick; the
                // clicked view is passed along so that method can tell which control was tapped.
                ViewHelper.handleClick(((ViewHelper) target), v);
                break;
            case 6:
                CutDialog dialog6 = (CutDialog) target;
                dialog6.dismiss();
                CutDialog.CutCallback cutCallback = dialog6.listener;
                if (cutCallback != null) {
                    // Same pattern as case 4: the callback must be a FramesSelectionCallback, and
                    // its activity supplies the cancel dialog.
                    FramesSelectionCallback cutListener = (FramesSelectionCallback) cutCallback;

                    CutActivity cutActivity = cutListener.activity;
                    // Lazily created once per CutActivity and reused on later clicks.
                    if (cutActivity.cancelCutDialog == null) {
                        cutActivity.cancelCutDialog = new CancelCutDialog(cutActivity, new CutListenerAdapter(cutActivity));
                    }
                    cutActivity.cancelCutDialog.show();
                }
                break;
            case 7:
                ImageView imageView = ((AdDialog) target).checkView;
                // Toggles the checkbox image in place; the dialog stays open.
                imageView.setSelected(!imageView.isSelected());
                break;
            case 8: {
                CensorFeedbackDialog dialog7 = (CensorFeedbackDialog) target;

                Objects.requireNonNull(dialog7);
                // Drops a click that arrives too soon after the previous one, so a double tap
                // cannot submit twice.
                if (AppUtils.isQuickRepeat())
                {
                    return;
                }

                // While a submission is in flight, every click in the dialog is ignored, including
                // cancel.
                if (!dialog7.submitting) {
                    // Any click first hides the soft keyboard and clears focus from the input,
                    // whichever control was tapped.
                    if (dialog7.binding.feedbackInput.hasFocus()) {
                        SoftKeyboardHelper.hide(dialog7.binding.feedbackInput);
                        dialog7.binding.feedbackInput.clearFocus();
                    }

                    if (v == dialog7.binding.submitText) {
                        String feedbackText = dialog7.binding.feedbackInput.getText().toString();
                        // At least 30 characters are required: a 29-character entry is rejected
                        // with a toast, while 30 characters pass.
                        boolean tooShort = TextUtils.isEmpty(feedbackText) || feedbackText.length() < 30;

                        if (!tooShort) {
                            // Set before the background task starts, so clicks that arrive while
                            // it runs hit the guard above.
                            dialog7.submitting = true;
                            CensorFeedbackHelper censorFeedbackHelper = new CensorFeedbackHelper(dialog7.binding.feedbackInput.getText().toString(), dialog7.content, dialog7.project, dialog7.bitmap);
                            ProgressDialog progressDialog4 = new ProgressDialog(dialog7.activity);
                            progressDialog4.show();

                            // The trailing int selects the branch: the task built with 1 is wired
                            // as onFailure and the one with 0 as onSuccess. Both receive the same
                            // progress dialog.
                            CensorFeedbackTask onFailure4 = new CensorFeedbackTask(dialog7, progressDialog4, 1);
                            CensorFeedbackTask onSuccess3 = new CensorFeedbackTask(dialog7, progressDialog4, 0);
                            censorFeedbackHelper.failureRunnable = onFailure4;
                            censorFeedbackHelper.successRunnable = onSuccess3;
                            // Reset before the task is queued so that this submission starts with
                            // no failure recorded as handled.
                            censorFeedbackHelper.failureHandled = false;
                            // The feedback upload runs off the main thread; the result comes back
                            // through the two runnables attached above.
                            ThreadUtils.runInBackground(new TaskRunnable(censorFeedbackHelper));
                        } else {
                            String tipText = "请先完善填写信息再提交，包括注意字数要求。";
                            int toastDuration = 0;
                            ToastUtil.showToastWithDuration(tipText, toastDuration);
                            // On rejection, submitting stays false, so the user can edit the text
                            // and submit again.
                            break;
                        }
                        return;
                    }
                    // Cancel closes the dialog only when no submission is running, because of the
                    // submitting guard above.
                    if (v == dialog7.binding.cancelText) {
                        dialog7.dismiss();
                        return;
                    }
                }
            }
                break;
            case 9: {
                ReportOtherDialog reportOtherDialog = (ReportOtherDialog) target;

                Objects.requireNonNull(reportOtherDialog);
                // Same double-tap guard as the feedback branch.
                if (AppUtils.isQuickRepeat())
                {
                    return;
                }

                // Ignores every click while a report is being submitted.
                if (!reportOtherDialog.submitting) {
                    // Each of the three inputs is checked separately, so focus and the keyboard
                    // are cleared whichever field was active.
                    if (reportOtherDialog.binding.additionalBinding.input.hasFocus()) {
                        SoftKeyboardHelper.hide(reportOtherDialog.binding.additionalBinding.input);
                        reportOtherDialog.binding.additionalBinding.input.clearFocus();
                    }

                    if (reportOtherDialog.binding.contactBinding.input.hasFocus()) {
                        SoftKeyboardHelper.hide(reportOtherDialog.binding.contactBinding.input);
                        reportOtherDialog.binding.contactBinding.input.clearFocus();
                    }

                    if (reportOtherDialog.binding.linkBinding.input.hasFocus()) {
                        SoftKeyboardHelper.hide(reportOtherDialog.binding.linkBinding.input);
                        reportOtherDialog.binding.linkBinding.input.clearFocus();
                    }

                    // Tapping the second image slot clears the chosen image and redraws the
                    // preview without it.
                    if (v == reportOtherDialog.binding.uploadImageBinding.imageTwo) {
                        reportOtherDialog.imageUrl = null;
                        reportOtherDialog.refreshImagePreview();
                        return;
                    }
                    if (v == reportOtherDialog.binding.uploadImageBinding.imageOne) {
                        // Picking an image needs a listener, which must be an
                        // AIGCPolicyReportListener; with no listener the click does nothing.
                        if (reportOtherDialog.listener != null) {
                            AIGCPolicyReportListener aIGCPolicyReportListener3 = (AIGCPolicyReportListener) reportOtherDialog.listener;

                            AIGCPolicyActivity policyActivity = aIGCPolicyReportListener3.activity;
                            ActionRunnable taskJump = new ActionRunnable(aIGCPolicyReportListener3);
                            // The permission requester is created once per activity and then
                            // reused.
                            if (policyActivity.permissionRequester == null) {
                                policyActivity.permissionRequester = new PermissionRequester();
                            }
                            // Requests the permissions listed in PermissionHelper.permissions and
                            // passes two runnables that the requester runs according to the
                            // result.
                            policyActivity.permissionRequester.requestPermissions(policyActivity, new SwitchRunnable(taskJump, 0), new ActionRunnable(policyActivity), PermissionHelper.permissions);
                        }
                        return;
                    } else if (v == reportOtherDialog.binding.submitBinding.tvBtnSubmit) {
                        String additionalText = reportOtherDialog.binding.additionalBinding.input.getText().toString();
                        // The description needs at least 50 characters and the contact field must
                        // be non-empty; the link field is not validated and may be blank.
                        boolean additionalTooShort = TextUtils.isEmpty(additionalText) || additionalText.length() < 50;

                        String contactText = reportOtherDialog.binding.contactBinding.input.getText().toString();
                        boolean contactEmpty = TextUtils.isEmpty(contactText);

                        if (!additionalTooShort && !contactEmpty) {
                            reportOtherDialog.submitting = true;
                            // Built with an empty tag list, because this report type has no option
                            // selectors; imageUrl may be null when no image was picked.
                            ReportSession reportModel3 = new ReportSession("3-其他违规举报",
                                    reportOtherDialog.binding.additionalBinding.input.getText().toString(),
                                    reportOtherDialog.binding.contactBinding.input.getText().toString(),
                                    reportOtherDialog.binding.linkBinding.input.getText().toString(),
                                    new ArrayList<String>(),
                                    reportOtherDialog.imageUrl);


                            ProgressDialog progressDialog3 = new ProgressDialog(reportOtherDialog.activity);
                            progressDialog3.show();

                            CallbackRouter onSuccess2 = new CallbackRouter(reportOtherDialog, progressDialog3);
                            OtherReportDialogTask onFailure3 = new OtherReportDialogTask(reportOtherDialog, progressDialog3, reportModel3, 0);
                            // Both callbacks are attached before submit(), so they are in place
                            // whatever point the submission reaches.
                            reportModel3.onSuccess = onSuccess2;
                            reportModel3.onFailure = onFailure3;
                            reportModel3.submit();
                        } else {
                            String tipText = "请先完善填写信息再提交，包括注意字数要求。";
                            int toastDuration = 0;
                            ToastUtil.showToastWithDuration(tipText, toastDuration);
                            return;
                        }
                    } else if (v == reportOtherDialog.binding.submitBinding.tvBtnCancel) {
                        // Cancel closes the dialog; it is reachable only when no submission is
                        // running.
                        reportOtherDialog.dismiss();
                    }
                }
            }
                break;
            case 10: {
                ReportProjectDialog reportProjectDialog = (ReportProjectDialog) target;

                Objects.requireNonNull(reportProjectDialog);
                if (AppUtils.isQuickRepeat())
                {
                    return;
                }

                if (!reportProjectDialog.submitting) {
                    if (reportProjectDialog.binding.additionalBinding.input.hasFocus()) {
                        SoftKeyboardHelper.hide(reportProjectDialog.binding.additionalBinding.input);
                        reportProjectDialog.binding.additionalBinding.input.clearFocus();
                    }

                    if (reportProjectDialog.binding.contactBinding.input.hasFocus()) {
                        SoftKeyboardHelper.hide(reportProjectDialog.binding.contactBinding.input);
                        reportProjectDialog.binding.contactBinding.input.clearFocus();
                    }

                    // The five report reasons behave as independent toggles, so several can be
                    // selected at once.
                    if (v == reportProjectDialog.binding.selectorBinding.optionOne
                        || v == reportProjectDialog.binding.selectorBinding.optionTwo
                        || v == reportProjectDialog.binding.selectorBinding.optionThree
                        || v == reportProjectDialog.binding.selectorBinding.optionFour
                        || v == reportProjectDialog.binding.selectorBinding.optionFive) {
                        v.setSelected(!v.isSelected());
                        return;
                    }

                    if (v == reportProjectDialog.binding.submitBinding.tvBtnSubmit) {
                        boolean anySelected = false;

                        // Validation needs at least one selected entry in optionViews.
                        for (ViewGroup viewGroup : reportProjectDialog.optionViews) {
                            if (viewGroup.isSelected()) {
                                anySelected = true;
                                break;
                            }
                        }

                        String additionalText = reportProjectDialog.binding.additionalBinding.input.getText().toString();
                        // The rules match the other report dialog: at least 50 characters of
                        // description plus a non-empty contact field.
                        boolean additionalTooShort = TextUtils.isEmpty(additionalText) || additionalText.length() < 50;

                        String contactText = reportProjectDialog.binding.contactBinding.input.getText().toString();
                        boolean contactEmpty = TextUtils.isEmpty(contactText);

                        if (anySelected && !additionalTooShort && !contactEmpty) {
                            reportProjectDialog.submitting = true;
                            ArrayList<String> arrayList2 = new ArrayList<>();

                            // Only selected options whose tag is a String contribute a reason, so
                            // a selected option without a String tag is skipped.
                            for (ViewGroup viewGroup3 : reportProjectDialog.optionViews) {
                                if (viewGroup3.isSelected() && viewGroup3.getTag() instanceof String) {
                                    String tag = (String) viewGroup3.getTag();
                                    arrayList2.add(tag);
                                }
                            }

                            // A session is built only when the dialog has a project attached.
                            ReportSession reportModel2 = reportProjectDialog.project != null
                                    ? new ReportSession("2-自己作品举报", reportProjectDialog.binding.additionalBinding.input.getText().toString(), reportProjectDialog.binding.contactBinding.input.getText().toString(), arrayList2, reportProjectDialog.project)
                                    : null;

                            // With no project, the flag is reset and the click ends with no toast
                            // and no request.
                            if (reportModel2 == null) {
                                reportProjectDialog.submitting = false;
                                return;
                            }

                            ProgressDialog progressDialog2 = new ProgressDialog(reportProjectDialog.activity);
                            progressDialog2.show();

                            // Progress, success and failure wiring is the same as for the other
                            // report type.
                            CallbackRouter onSuccess = new CallbackRouter(reportProjectDialog, progressDialog2);
                            ProjectReportDialogTask onFailure2 = new ProjectReportDialogTask(reportProjectDialog, progressDialog2, reportModel2, 0);
                            reportModel2.onSuccess = onSuccess;
                            reportModel2.onFailure = onFailure2;
                            reportModel2.submit();
                        } else {
                            String tipText = "请先完善填写信息再提交，包括注意字数要求。";
                            int toastDuration = 0;
                            ToastUtil.showToastWithDuration(tipText, toastDuration);
                            return;
                        }
                    } else if (v == reportProjectDialog.binding.submitBinding.tvBtnCancel) {
                        reportProjectDialog.dismiss();
                    }
                }
            }
                break;
            case 11:
                ReportSuccessDialog dialog10 = (ReportSuccessDialog) target;
                // Dismisses first, then calls onConfirm only when a callback was supplied.
                dialog10.dismiss();
                ReportSuccessDialog.ReportSuccessCallback callback4 = dialog10.callback;
                if (callback4 != null) {
                    callback4.onConfirm();
                }
                break;
            case 12:
                AllowNotificationDialog allowNotificationDialog = (AllowNotificationDialog) target;
                // Unlike most branches, this one runs its runnable before dismissing, so the
                // runnable can still reach the dialog while it is showing.
                Runnable runnable = allowNotificationDialog.onDismiss;
                if (runnable != null) {
                    runnable.run();
                }
                allowNotificationDialog.dismiss();
                break;
            case 13:
                PreProcessDialog dialog11 = (PreProcessDialog) target;

                // The dialog is closed before onCancel runs, so the callback should not expect it
                // to be visible.
                dialog11.dismiss();
                PreProcessDialog.ProgressDialogCallback callback5 = dialog11.listener;
                if (callback5 != null) {
                    callback5.onCancel();
                }
                break;
            case 14:
                BaseDialog dialog0 = (ColorizeTipsDialog) target;
                dialog0.dismiss();
                break;
            case 15:
                HistoryProcessTipsDialog dialog15 = (HistoryProcessTipsDialog) target;
                // titleIndex picks the analytics event: 1 and 2 log different events, and any
                // other value logs nothing before the dismiss.
                if (dialog15.titleIndex == 1) {
                    Analytics.logEvent("图片增强_超分_loading弹窗_历史_OK", "2.1");
                } else if (dialog15.titleIndex == 2) {
                    Analytics.logEvent("黑白上色_超分_loading弹窗_历史_OK", "2.6");
                }
                dialog15.dismiss();
                break;
            case 16: {
                PreProcessTipsDialog dialog12 = (PreProcessTipsDialog) target;

                // onProceed runs before the dismiss, the same order as the notification dialog.
                PreProcessTipsDialog.ProceedCallback proceedCallback = dialog12.listener;
                if (proceedCallback != null) {
                    proceedCallback.onProceed();
                }
                dialog12.dismiss();
                break;
            }
            case 17:
                BaseDialog dialog13 = (ProcessBusyDialog) target;
                dialog13.dismiss();
                break;
            case 18:
                ProcessDialogV5 dialog9 = (ProcessDialogV5) target;

                dialog9.dismiss();
                // A listener must be an AlbumShowActivity.ProcessDialogListener; with one present,
                // closing this dialog opens the activity's server download dialog.
                ProcessDialogV5.ProcessCallback callback = dialog9.listener;
                if (callback != null) {
                    AlbumShowActivity.ProcessDialogListener processDialogListener = (AlbumShowActivity.ProcessDialogListener) callback;

                    AlbumShowActivity albumShowActivity = processDialogListener.activity;
                    // The two tasks differ only in their integer selector, 0 or 1, and both are
                    // passed to the download dialog.
                    ShowCancelTask taskOne = new ShowCancelTask(processDialogListener, 0);
                    ShowCancelTask taskTwo = new ShowCancelTask(processDialogListener, 1);
                    albumShowActivity.getServerDownloadDialog(taskOne, taskTwo).show();
                    break;
                }
                break;
            case 19: {
                CancelVideoEnhanceDialog cancelVideoEnhanceDialog = (CancelVideoEnhanceDialog) target;
                // The cancel action runs first, then the dialog closes; with no action set, it
                // just closes.
                Runnable runnable3 = cancelVideoEnhanceDialog.cancelAction;

                if (runnable3 != null) {
                    runnable3.run();
                }
                cancelVideoEnhanceDialog.dismiss();
                break;
            }
            case 20: {
                BaseDialog videoProcessBusyDialog = (VideoProcessBusyDialog) target;
                videoProcessBusyDialog.dismiss();
                break;
            }
            case 21:
                QueryFrameRateDialogView queryFrameRateDialogView = (QueryFrameRateDialogView) target;

                queryFrameRateDialogView.dismiss();
                // The close event is logged only when a callback is set; nothing else is called on
                // that callback.
                if (queryFrameRateDialogView.callback != null) {
                    FrameRateActivity.QueryFrameRateCallback frameRateCallback = (FrameRateActivity.QueryFrameRateCallback) queryFrameRateDialogView.callback;
                    Analytics.logEvent("插帧补帧_编辑页_问号_关闭", "4.9");
                }
                break;
            case 22:
                QueryModelDialogView queryModelDialogView = (QueryModelDialogView) target;

                // This view is hidden rather than dismissed, and its callback then gets onDismiss.
                queryModelDialogView.hide();
                if (queryModelDialogView.callback != null) {
                    queryModelDialogView.callback.onDismiss();
                }

                int mode = queryModelDialogView.mode;
                // Only modes 0, 1 and 4 log a close event; any other mode, such as 2, logs
                // nothing.
                if (mode == 0) {
                    Analytics.logEvent("新引导方式_图片增强_进入_关闭", "2.5");
                } else if (mode == 1) {
                    Analytics.logEvent("新引导方式_黑白上色_进入_关闭", "2.5");
                } else if (mode == 4) {
                    Analytics.logEvent("新引导方式_人脸增强_进入_关闭", "2.5");
                }

                break;
            case 23:
                QueryModelVideoDemoDialogView queryModelVideoDemoDialogView = (QueryModelVideoDemoDialogView) target;
                // Hides with an animation; no callback or event is involved.
                queryModelVideoDemoDialogView.hideWithAnimation();
                break;
            case 24:
                QueryModelVideoDialogView queryModelVideoDialogView = (QueryModelVideoDialogView) target;
                queryModelVideoDialogView.hide();

                if (queryModelVideoDialogView.callback != null) {
                    VideoQueryListener videoQueryListener = (VideoQueryListener) queryModelVideoDialogView.callback;
                    Analytics.logEvent("视频增强_编辑页_问号_关闭", "3.7");
                }

                break;
            case 25:
                EditBlurGuideView editBlurGuideView = (EditBlurGuideView) target;
                // INVISIBLE keeps the guide's layout space, while the contrast guide below uses
                // GONE and gives its space up.
                editBlurGuideView.setVisibility(View.INVISIBLE);
                break;
            case 26:
                EditWholeContrastGuideView editWholeContrastGuideView = (EditWholeContrastGuideView) target;
                // Removed from layout entirely, then the guide click is logged.
                editWholeContrastGuideView.setVisibility(View.GONE);
                Analytics.logEvent("主页_图片增强_点击长按蒙版引导", "1.1");
                break;
            case 27: {
                // All logic for this dialog lives in its static onOkClick, which receives the
                // dialog and the clicked view.
                RedeemSuccessDialog.onOkClick((RedeemSuccessDialog) target, v);
                break;
            }
            case 28: {
                FaceDetectModule faceDetectModule = (FaceDetectModule) target;
                // Moves to the next face index, clears the current selection and redraws the face
                // rectangles before the panel check below.
                faceDetectModule.faceIndex++;
                faceDetectModule.activity.clearSelection();
                faceDetectModule.showFaceRects(true);

                SelfieFilterPanel selfieFilterPanel = faceDetectModule.activity.correctionPanel;
                // The correction panel may be absent, so it is hidden only when it exists and is
                // currently shown.
                if (selfieFilterPanel != null && selfieFilterPanel.shown) {
                    selfieFilterPanel.hide();
                }
                break;
            }
            default:
                // action 29
                BodyEditModule bodyEditModule = (BodyEditModule) target;
                // The body index advances on every click, whichever way the toggle below goes.
                bodyEditModule.bodyIndex++;
                // Works as a toggle on multiBodyIv: the first click selects body mode, and the
                // next click turns it off.
                if (!bodyEditModule.activity.multiBodyIv.isSelected()) {
                    Analytics.logEvent("视频增强_编辑页_portrait_人体切换", "4.6");
                    bodyEditModule.activity.multiBodyIv.setSelected(true);
                    bodyEditModule.activity.setFaceSelected(false);
                    bodyEditModule.activity.refreshEditViews();
                    // Body rectangles are rebuilt for the video's current playback position, so
                    // they match the frame on screen.
                    bodyEditModule.updateBodyRects(bodyEditModule.controller.getCurrentPosition());
                } else {
                    bodyEditModule.activity.multiBodyIv.setSelected(false);
                    // Passing null clears the rectangles when body mode is switched off.
                    bodyEditModule.activity.getFaceRectView().setRects(null);
                }

                break;
        }
    }
}
