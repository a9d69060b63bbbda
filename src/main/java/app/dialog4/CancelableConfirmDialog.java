/*
 * Shows a message with two labelled buttons and passes the user's answer to a Cancelable. The
 * short constructor fills in the default button texts, and the long one takes all three as
 * resource ids, which createContentView applies to the layout. callback may be null, and then each
 * button and Back only close the dialog.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.callback4.Cancelable;

/**
 * Message with an ok and a cancel button (texts given as resources, by default "Confirm" and
 * "Cancel"). Each button closes the dialog, then ok runs callback.start() and cancel (or Back)
 * callback.cancel().
 */
public class CancelableConfirmDialog extends BaseDialog<CancelableConfirmDialog> {
    public final int messageRes;
    public final int okRes;
    public final int cancelRes;
    public Cancelable callback;
    public TextView okButton;
    public TextView cancelButton;

    public CancelableConfirmDialog(Context context, int messageRes, Cancelable callback) {
        this(context, messageRes, R.string.confirm, R.string.cancel, callback);
    }

    public CancelableConfirmDialog(Context context, int messageRes, int okRes, int cancelRes, Cancelable callback) {
        super(context);
        this.messageRes = messageRes;
        this.okRes = okRes;
        this.cancelRes = cancelRes;
        this.callback = callback;
        widthRatio = 0.8f;
        // A touch outside is ignored; Back goes to the cancel listener set in setupContent.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog4, contentLayout, false);
        TextView messageText = view.findViewById(R.id.tv_content);
        messageText.setText(messageRes);
        okButton = view.findViewById(R.id.tv_ok);
        okButton.setText(okRes);
        cancelButton = view.findViewById(R.id.tv_cancel);
        cancelButton.setText(cancelRes);
        return view;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(v -> {
            // dismiss comes first, so the dialog is already closing when start runs.
            dismiss();
            if (callback != null) {
                callback.start();
            }
        });
        cancelButton.setOnClickListener(v -> {
            // dismiss does not fire the cancel listener, so this button calls callback.cancel
            // once, not twice.
            dismiss();
            if (callback != null) {
                callback.cancel();
            }
        });
        // Back closes it as cancel does.
        setOnCancelListener(d -> {
            if (callback != null) {
                callback.cancel();
            }
        });
    }
}
