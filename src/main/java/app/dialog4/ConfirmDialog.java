package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Message with an ok and a cancel button. Built with a Callback, ok runs onPositive and cancel
 * onNegative after the dialog closes; built with a Listener (message and ok text given), ok runs
 * onConfirm after the dialog closes and cancel only closes it.
 */
public class ConfirmDialog extends BaseDialog<ConfirmDialog> {
    public final int messageRes;
    public final int okRes;
    public Callback callback;
    public Listener listener;
    public TextView okButton;
    public TextView cancelButton;

    public ConfirmDialog(Context context, Callback callback) {
        this(context, 0, 0, (Listener) null);
        this.callback = callback;
    }

    public ConfirmDialog(Context context, int messageRes, int okRes, Listener listener) {
        super(context);
        this.messageRes = messageRes;
        this.okRes = okRes;
        this.listener = listener;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, contentLayout, false);
        TextView messageText = view.findViewById(R.id.tv_content);
        if (messageRes != 0) {
            messageText.setText(messageRes);
        }
        okButton = view.findViewById(R.id.tv_ok);
        if (okRes != 0) {
            okButton.setText(okRes);
        }
        cancelButton = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onPositive();
            }
            if (listener != null) {
                listener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onNegative();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.onClose();
        }
    }

    /** Owner of a confirm dialog built with a message; told when ok is tapped. */
    public interface Listener {
        default void onConfirm() {
        }
    }

    public interface Callback {
        void onShow();

        void onClose();

        void onPositive();

        void onNegative();
    }
}
