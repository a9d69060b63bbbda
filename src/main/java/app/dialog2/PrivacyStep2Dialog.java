/*
 * Shows the second confirmation step, a dialog with only cancel and confirm buttons and no text to
 * format. It reuses the step-one callback type and hands both buttons to PrivacyStep2Listener,
 * which dismisses and, on confirm, calls that callback.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog3.BaseDialog;

import com.velnoza.enhancefox.cn.R;

public class PrivacyStep2Dialog extends BaseDialog<PrivacyStep2Dialog> {
    public PrivacyStep1Dialog.PrivacyStep1Callback callback;

    public PrivacyStep2Dialog(@NonNull Context context, PrivacyStep1Dialog.PrivacyStep1Callback callback) {
        super(context);
        this.callback = callback;
        // Taps outside the dialog do not close it, matching the step-one dialog.
        this.setCanceledOnTouchOutside(false);
    }

    public TextView cancelButton;
    public TextView okButton;

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_cancel_privacy_step2, this.contentLayout, false);
        this.cancelButton = view.findViewById(R.id.btnCancel);
        this.okButton = view.findViewById(R.id.btnOk);
        return view;
    }

    @Override
    public void setupContent() {
        this.cancelButton.setOnClickListener(new PrivacyStep2Listener(this, 0));
        this.okButton.setOnClickListener(new PrivacyStep2Listener(this, 1));
    }
}
