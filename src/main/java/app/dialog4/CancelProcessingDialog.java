/*
 * Builds a confirm dialog from a shared layout and replaces its message and button texts with ones
 * about cancelling processing. Both buttons share ConfirmClickListener and are told apart by mode,
 * 0 for confirm and 1 for cancel.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Asks whether to cancel the running processing. Confirm runs callback.onConfirm (cancel the
 * task), the other button callback.onCancel (wait more); either then closes the dialog.
 */
public class CancelProcessingDialog extends BaseDialog<CancelProcessingDialog> {
    public ConfirmCallback callback;
    public TextView confirmButton;
    public TextView cancelButton;

    public CancelProcessingDialog(Context context, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
        // Neither Back nor a touch outside closes it, so the user can close it only with one of
        // the two buttons.
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog7, contentLayout, false);
        TextView messageText = view.findViewById(R.id.tv_content);
        messageText.setText(R.string.cancel_processing_tips);
        confirmButton = view.findViewById(R.id.tv_confirm);
        confirmButton.setText(R.string.confirm_cancel);
        cancelButton = view.findViewById(R.id.tv_cancel);
        cancelButton.setText(R.string.wait_more);
        return view;
    }

    /**
     * Reads the buttons that createContentView found, so it needs that method to have run first;
     * otherwise the buttons are null.
     */
    @Override
    public void setupContent() {
        confirmButton.setOnClickListener(new ConfirmClickListener(this, 0));
        cancelButton.setOnClickListener(new ConfirmClickListener(this, 1));
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
