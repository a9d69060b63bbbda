/*
 * Builds a two-button prompt from plain strings. Ok does not close the dialog when a listener is
 * set, so the listener owns both the follow-up action and the dismiss.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Delete confirmation: the message, an ok and a cancel button (null texts keep "Confirm" and
 * "Cancel"). Ok hands the click to listener, which closes the dialog or passes it on; cancel
 * only closes.
 */
public class DeletePromptDialog extends BaseDialog<DeletePromptDialog> {
    public final String message;
    public final String okText;
    public final String cancelText;
    /**
     * This is assigned after construction, and while it is null, ok behaves like cancel.
     */
    public DialogListener listener;
    public TextView okButton;
    public TextView cancelButton;

    public DeletePromptDialog(Context context, String message, String okText, String cancelText) {
        super(context);
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog5, contentLayout, false);
        TextView messageText = view.findViewById(R.id.tv_content);
        messageText.setText(message);
        okButton = view.findViewById(R.id.tv_ok);
        cancelButton = view.findViewById(R.id.tv_cancel);
        // A null text falls back to the string resource, and an empty string is shown as given.
        if (okText != null) {
            okButton.setText(okText);
        } else {
            okButton.setText(R.string.confirm);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setText(R.string.cancel);
        }
        return view;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(v -> {
            // With a listener, the dialog stays open until the listener dismisses it.
            if (listener != null) {
                listener.onConfirm();
            } else {
                dismiss();
            }
        });
        cancelButton.setOnClickListener(v -> dismiss());
    }
}
