/*
 * Toggles AI correction for a customize-edit pane: turning it on happens at once, while turning it
 * off waits for a confirmation dialog.
 */
package app.panel;

import android.app.Activity;
import android.view.View;

import com.velnoza.enhancefox.cn.R;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.callback3.CallbackRouter;
import app.callback3.DialogDismissTask;
import app.dialog4.TwoButtonDialog;

public class ResetClickListener implements View.OnClickListener {
    public final CustomizeEditPane pane;

    public ResetClickListener(CustomizeEditPane customizeEditPane) {
        pane = customizeEditPane;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a listener; when one is present it must be a
        // VideoEditActivity.CustomizeEditCallback, or the cast throws ClassCastException.
        CustomizeEditPane.EditListener listener = pane.listener;
        if (listener != null){
            // An unselected switch means correction is off, so this tap turns it on.
            boolean enable = !pane.aiCorrectionSwitch.isSelected();
            VideoEditActivity.CustomizeEditCallback callback = (VideoEditActivity.CustomizeEditCallback) listener;
            if (enable) {
                // Starts correction, then refreshes the customize panel's values and the preview
                // so they reflect the new state.
                callback.this$0.aiCorrection.start();
                callback.this$0.getCustomizePanel().refreshValues();
                callback.this$0.updatePreview();
            } else {
                // turning AI correction off asks for confirmation first
                Activity activity;
                TwoButtonDialog dialog = new TwoButtonDialog(activity = callback.this$0, null, activity.getString(R.string.reset_ai_correction_tip),
                        callback.this$0.getString(R.string.reset_yes), callback.this$0.getString(R.string.cancel));
                dialog.show();
                dialog.cancelListener = new DialogDismissTask(dialog, 3);
                // Confirm is handed both the callback and the dialog.
                dialog.confirmListener = new CallbackRouter(callback, dialog);
            }
        }
    }
}
