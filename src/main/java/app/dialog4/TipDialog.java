package app.dialog4;

import android.content.Context;

import app.callback3.ViewClickListener;

/**
 * Tip with one button that closes it (ViewClickListener kind 27).
 * NoticeDialog's message and button, with this type's click listener.
 */
public class TipDialog extends NoticeDialog {
    public TipDialog(Context context, String message) {
        super(context, message);
    }

    @Override
    public void setupContent() {
        closeButton.setOnClickListener(new ViewClickListener(this));
    }
}
