package app.dialog4;

import android.content.Context;

/**
 * Error message with one button that closes it.
 * NoticeDialog's message and button, with this type's click listener.
 */
public class ErrorDialog extends NoticeDialog {
    public ErrorDialog(Context context, String message) {
        super(context, message);
    }

    @Override
    public void setupContent() {
        closeButton.setOnClickListener(v -> dismiss());
    }
}
