package app.dialog4;

import android.content.Context;

/**
 * Message with one button that closes it (ClickHandler action 2).
 * NoticeDialog's message and button, with this type's click listener.
 */
public class SimpleDialog extends NoticeDialog {
    public SimpleDialog(Context context, String message) {
        super(context, message);
    }

    @Override
    public void setupContent() {
        closeButton.setOnClickListener(new ClickHandler(this));
    }
}
