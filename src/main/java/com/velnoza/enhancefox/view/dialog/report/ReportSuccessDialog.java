/*
 * Shows a confirmation dialog after a report that touches outside it do not close. The constructor
 * stores an optional report ID and a ReportSuccessCallback, and createContentView inflates
 * dialog_report_success and fills binding. setupContent then writes the ID into a text view and
 * attaches a ClickHandler that is given this dialog. setupContent depends on binding, which only
 * createContentView assigns.
 */
package com.velnoza.enhancefox.view.dialog.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.dialog3.BaseDialog;
import app.dialog4.ClickHandler;
import app.dialog4.DialogKeyListeners;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.DialogReportSuccessBinding;

public class ReportSuccessDialog extends BaseDialog<ReportSuccessDialog> {
    public static final int DEFAULT_VALUE = 0;
    public DialogReportSuccessBinding binding;
    public ReportSuccessCallback callback;

    /**
     * Single-method callback stored in callback; this class does not invoke onConfirm itself.
     */
    public interface ReportSuccessCallback {
        void onConfirm();
    }

    public String reportId;

    public ReportSuccessDialog(Context context, String reportId, ReportSuccessCallback callback) {
        super(context);
        this.reportId = reportId;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
        // Outside touches do not close the dialog, and key events go to the shared
        // DialogKeyListeners instance.
        setOnKeyListener(DialogKeyListeners.INSTANCE);
    }

    @Override
    public View createContentView() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_report_success, contentLayout, false);
        // Views are bound by hand; a missing required view fails with its resource name.
        int missingId = R.id.btnOk;
        // missingId is moved forward before each lookup, so if tvId is absent the exception names
        // R.id.tvId.
        FrameLayout btnOk = (FrameLayout) ViewBindings.findChildViewById(root, R.id.btnOk);
        if (btnOk != null) {
            missingId = R.id.tvId;
            TextView tvId = (TextView) ViewBindings.findChildViewById(root, R.id.tvId);
            if (tvId != null) {
                missingId = R.id.tvTitle;
                TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, R.id.tvTitle);
                if (tvTitle != null) {
                    binding = new DialogReportSuccessBinding((FrameLayout) root, btnOk, tvId, tvTitle);
                    return root;
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void setupContent() {
        // TextUtils.isEmpty is true for null and for zero length, so with no ID the text keeps
        // what the layout provides. With reportId "A7", the text becomes the fixed prefix followed
        // by A7.
        if (!TextUtils.isEmpty(reportId)) {
            binding.tvToastText.setText(new StringBuilder("您的举报受理编号为：").append(reportId).toString());
        }
        binding.flToastLayout.setOnClickListener(new ClickHandler(this));
    }
}
