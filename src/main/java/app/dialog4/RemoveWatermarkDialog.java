package app.dialog4;

import android.content.Context;

import popup.SaveTipDialog;

/**
 * Tip shown when the watermark of a server result is to be removed; its button closes it. The
 * listener is kept for the screen that asked.
 */
public class RemoveWatermarkDialog extends SaveTipDialog {
    public final ConfirmDialog.Listener listener;

    public RemoveWatermarkDialog(Context context, ConfirmDialog.Listener listener) {
        super(context);
        this.listener = listener;
    }
}
