/*
 * Shows a report-failure dialog that touches outside it do not close. The constructor stores the
 * activity, the ReportSession and a success callback. createContentView inflates
 * dialog_report_fail and fills binding, and setupContent then wires two click targets to
 * ReportDialogClickListener. setupContent reads binding, which only createContentView assigns, so
 * the content view has to be created first or the listener setup throws a NullPointerException.
 */
package com.velnoza.enhancefox.view.dialog.report;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.dialog3.BaseDialog;
import app.dialog4.FailKeyListener;
import app.report.ReportDialogClickListener;
import app.report.ReportSession;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.DialogReportFailBinding;

public class ReportFailDialog extends BaseDialog<ReportFailDialog> {
    public static final int DEFAULT_VALUE = 0;
    public ReportSuccessDialog.ReportSuccessCallback successListener;
    public ReportSession listener;
    public DialogReportFailBinding binding;
    public boolean dismissed = false;
    public Activity activity;

    public ReportFailDialog(Activity activity, ReportSession listener, ReportSuccessDialog.ReportSuccessCallback successListener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.successListener = successListener;
        // Touches outside the window do not close the dialog, and key events go to the shared
        // FailKeyListener instance.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(FailKeyListener.INSTANCE);
    }

    @Override
    public View createContentView() {
        // The layout is inflated against contentLayout for its layout params but not attached to
        // it. Its root must be a FrameLayout for the cast where the binding is built.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_report_fail, contentLayout, false);
        // Views are bound by hand; a missing required view fails with its resource name.
        int missingId = R.id.llSubmit;
        RelativeLayout llSubmit = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.llSubmit);
        if (llSubmit != null) {
            missingId = R.id.rlBtnSubmit;
            RelativeLayout rlBtnSubmit = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.rlBtnSubmit);
            if (rlBtnSubmit != null) {
                missingId = R.id.tvBtnCancel;
                TextView tvBtnCancel = (TextView) ViewBindings.findChildViewById(root, R.id.tvBtnCancel);
                if (tvBtnCancel != null) {
                    missingId = R.id.tvBtnSubmit;
                    TextView tvBtnSubmit = (TextView) ViewBindings.findChildViewById(root, R.id.tvBtnSubmit);
                    if (tvBtnSubmit != null) {
                        missingId = R.id.tvTitle;
                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, R.id.tvTitle);
                        if (tvTitle != null) {
                            missingId = R.id.viewTouch;
                            View viewTouch = ViewBindings.findChildViewById(root, R.id.viewTouch);
                            if (viewTouch != null) {
                                // Reached only when all six lookups succeed; binding is assigned
                                // here and nowhere else in this class.
                                binding = new DialogReportFailBinding((FrameLayout) root, llSubmit, rlBtnSubmit,
                                        tvBtnCancel, tvBtnSubmit, tvTitle, viewTouch);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void setupContent() {
        // The same listener class is used for both targets, with index 0 for the cancel view and 1
        // for the content view, and this dialog is passed in so the listener can reach its public
        // fields.
        binding.clPrivacyRootDialogCancel.setOnClickListener(new ReportDialogClickListener(this, 0));
        binding.clPrivacyRootDialogContent.setOnClickListener(new ReportDialogClickListener(this, 1));
    }
}
