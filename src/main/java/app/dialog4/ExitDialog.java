package app.dialog4;

import android.content.Context;

import app.callback3.ViewClickListener;

/**
 * Notice on leaving, with one button that closes it (ViewClickListener kind 24).
 * NoticeDialog's message and button, with this type's click listener.
 */
public class ExitDialog extends NoticeDialog {
    public ExitDialog(Context context, String message) {
        super(context, message);
    }

    @Override
    public void setupContent() {
        closeButton.setOnClickListener(new ViewClickListener(this));
    }
}
