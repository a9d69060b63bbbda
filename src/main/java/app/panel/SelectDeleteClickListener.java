/*
 * Handles the two buttons of the selection panel on the main screen. Action 0 shows a delete
 * confirmation dialog whose text depends on whether albums are selected. Any other action shows
 * loading and submits a MainActivityActionRunnable with code 2 to HandlerUtil's executor. Both
 * paths do nothing when the activity is null, destroyed or finishing.
 */
package app.panel;

import android.app.Activity;
import android.view.View;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.callback3.CallbackRouter;
import app.callback3.MainActivityActionRunnable;
import app.dialog4.DeletePromptDialog;

public final class SelectDeleteClickListener implements View.OnClickListener {
    public final int action;
    public final SelectDeletePanel panel;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Ask for confirmation before deleting the selection
                SelectDeletePanel selectPanel = this.panel;
                Activity activity = selectPanel.activity;
                // Avoids showing a dialog from an activity that is being torn down.
                if (activity != null && !activity.isDestroyed() && !selectPanel.activity.isFinishing()) {
                    MainActivity mainActivity = selectPanel.activity;
                    String message = mainActivity.getString(R.string.confirm_delete_projects);
                    // selectedType 7 switches the text to the album message, and any other type
                    // keeps the projects message.
                    String text = mainActivity.historyController.selectedType == 7 ? mainActivity.getString(R.string.confirm_delete_albums) : message;
                    DeletePromptDialog dialog = new DeletePromptDialog(mainActivity, text, null, null);
                    dialog.show();
                    // The listener is set after show(), routing the dialog's result through a
                    // CallbackRouter built with the activity and the dialog.
                    dialog.listener = new CallbackRouter(mainActivity, dialog);
                }
                return;
            }
            default: {
                SelectDeletePanel selectPanel = this.panel;
                Activity activity = selectPanel.activity;
                // Same guard as action 0, so no loading indicator or background work starts on a
                // finishing activity.
                if (activity != null && !activity.isDestroyed() && !selectPanel.activity.isFinishing()) {
                    MainActivity mainActivity = selectPanel.activity;
                    mainActivity.showLoading();
                    MainActivityActionRunnable runnable = new MainActivityActionRunnable(mainActivity, 2);
                    // submit does not wait, so onClick returns while the action runs on the
                    // executor.
                    HandlerUtil.executor.submit(runnable);
                }
                return;
            }
        }
    }

    public SelectDeleteClickListener(SelectDeletePanel selectDeletePanel, int action) {
        this.action = action;
        this.panel = selectDeletePanel;
    }
}
