/*
 * Reacts to the two choices of a CancelProcessingDialog for ColorizeEditActivity: onCancel swaps
 * the adLoadingDialog for the result dialog, and onConfirm dismisses the result dialog, cancels
 * the EnhanceManager task for non-model projects and sets isAdCanceled.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import app.dialog4.CancelProcessingDialog;
import app.enhance.EnhanceManager;

public class ColorizeEditListener implements CancelProcessingDialog.ConfirmCallback {

    public final ColorizeEditActivity activity;

    public ColorizeEditListener(ColorizeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Creates the dialog on demand, with its own listener, so the dismiss below never acts on
        // a null field.
        if (activity.adLoadingDialog == null) {
            activity.adLoadingDialog = new CancelProcessingDialog(activity, new ColorizeEditListener(activity));
        }
        activity.adLoadingDialog.dismiss();
        activity.getResultDialog().show();
    }

    @Override
    public void onConfirm() {
        activity.isColorizeFinished = false;
        if (!activity.project.isModel) {
            EnhanceManager.getInstance().cancelTask();
            activity.topLoading.setVisibility(View.VISIBLE);
        }
        activity.getResultDialog().dismiss();
        activity.isAdCanceled = true;
    }
}
