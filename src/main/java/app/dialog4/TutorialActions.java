/*
 * Writes the message into its view while the layout is inflated, and setupContent gives the
 * confirm and cancel buttons DelegatingClickListeners told apart by 0 and 1. handlePrimary and
 * handleSecondary are static, take the dialog as an argument, and both tolerate a null callback.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Message with a confirm (primary) and a cancel (secondary) button. Each button closes the
 * dialog and then tells the callback.
 */
public class TutorialActions extends BaseDialog<TutorialActions> {
    public final String message;
    public Callback callback;
    public View confirmButton;
    public View cancelButton;

    public TutorialActions(Context context, String message, Callback callback) {
        super(context);
        this.message = message;
        this.callback = callback;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.tutorial_actions_dialog, contentLayout, false);
        TextView messageText = view.findViewById(R.id.tv_content);
        // Set once at inflation; a null message leaves the view empty.
        messageText.setText(message);
        confirmButton = view.findViewById(R.id.tv_confirm);
        cancelButton = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void setupContent() {
        confirmButton.setOnClickListener(new DelegatingClickListener(this, 0));
        cancelButton.setOnClickListener(new DelegatingClickListener(this, 1));
    }

    /**
     * view is not read; what happens depends only on the dialog and its callback.
     */
    public static void handlePrimary(TutorialActions dialog, View view) {
        dialog.dismiss();
        // A null callback still closes the dialog, and nothing else happens.
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
        }
    }

    public static void handleSecondary(TutorialActions dialog, View view) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onCancel();
        }
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
