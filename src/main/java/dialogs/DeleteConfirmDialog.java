package dialogs;

import android.content.Context;

import com.velnoza.enhancefox.cn.R;

import app.dialog4.ConfirmDialog;

/**
 * Asks before one album project is deleted from the history list. The caller sets callback,
 * which receives the button taps.
 */
public class DeleteConfirmDialog extends ConfirmDialog {
    public DeleteConfirmDialog(Context context) {
        super(context, R.string.confirm_delete_albums, 0, null);
    }
}
