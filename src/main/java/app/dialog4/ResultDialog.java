package app.dialog4;

import android.content.Context;

import app.callback3.ViewClickListener;

/**
 * Result message with one button that closes it (ViewClickListener kind 22).
 * NoticeDialog's message and button, with this type's click listener.
 */
public class ResultDialog extends NoticeDialog {
    public ResultDialog(Context context, String message) {
        super(context, message);
    }

    @Override
    public void setupContent() {
        closeButton.setOnClickListener(new ViewClickListener(this));
    }
}
