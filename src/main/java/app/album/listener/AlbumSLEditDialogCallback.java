/*
 * Answers the cancel-processing dialog on the SL edit screen: confirming stops the enhancement,
 * and cancelling returns the user to the enhancement dialog.
 */
package app.album.listener;

import android.view.View;

import app.dialog4.CancelProcessingDialog;
import app.enhance.EnhanceManager;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;

public class AlbumSLEditDialogCallback implements CancelProcessingDialog.ConfirmCallback{

    public final AlbumSLEditActivity activity;

    public AlbumSLEditDialogCallback(AlbumSLEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.enhanceRequested = false;
        // Only projects that are not models cancel the enhancement task and show the top loading
        // view; for model projects, confirming just clears the request and closes the dialog.
        if (!activity.project.isModel) {
            EnhanceManager.getInstance().cancelTask();
            activity.topLoading.setVisibility(View.VISIBLE);
        }
        activity.getEnhanceDialog().dismiss();
    }

    @Override
    public void onCancel() {
        // The exit dialog is created on first need with a new callback for the same activity. It
        // is then dismissed so the enhancement dialog can be shown again in its place.
        if (activity.exitDialog == null) {
            activity.exitDialog = new CancelProcessingDialog(activity, new AlbumSLEditDialogCallback(activity));
        }
        activity.exitDialog.dismiss();
        activity.getEnhanceDialog().show();
    }
}
