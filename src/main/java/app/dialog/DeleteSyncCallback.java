/*
 * Receives the result of the server cleanup request made when a history project is deleted; it
 * holds the dialog view so both outcomes can reach the project.
 */
package app.dialog;

import com.velnoza.enhancefox.server.InferenceClient.CommitCallback;

public class DeleteSyncCallback implements CommitCallback {

    public final DeleteHistoryDialogView dialogView;

    public DeleteSyncCallback(DeleteHistoryDialogView deleteHistoryDialogView) {
        this.dialogView = deleteHistoryDialogView;
    }

    @Override
    public void onSuccess() {
        long id = this.dialogView.project.id;
    }

    @Override
    public void onFailure() {
        long id = this.dialogView.project.id;
    }
}
