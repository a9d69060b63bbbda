/*
 * One click listener class serves several buttons of the history code screen, with mode choosing
 * the button: 0 acts as back, 1 enters select mode, and any other value asks for confirmation
 * before invalidating the selected codes.
 */
package app.callback3;

import android.view.View;

import app.dialog4.CancelableConfirmDialog;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.cn.R;

public final class HistoryCodeClickListener implements View.OnClickListener {
    
    public final HistoryCodeActivity activity;
    public final int mode;

    public HistoryCodeClickListener(final HistoryCodeActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                // Select mode is entered only when there is at least one share record.
                if (activity.shareRecords.size() != 0) {
                    activity.setSelectMode(true);
                }
                break;
            default:
                // The adapter's selection list is stored on the activity before the dialog opens;
                // an empty selection shows nothing.
                activity.selectedRecords = activity.adapter.selectedCodes;
                if (activity.selectedRecords.size() != 0) {
                    HistoryCodeInvalidTask listener = new HistoryCodeInvalidTask(activity);
                    // The dialog is built once and reused, so later clicks keep the listener that
                    // was passed when it was first created.
                    if (activity.confirmDialog == null) {
                        activity.confirmDialog = new CancelableConfirmDialog(activity, R.string.confirm_invalidate, R.string.confirm,
                                R.string.cancel, listener);
                    }
                    activity.confirmDialog.show();
                }
                break;
        }
        
    }
}
