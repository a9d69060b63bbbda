/*
 * Handles the two buttons of a TrialDialog. Mode 0 closes the offer and tells the activity; any
 * other mode switches the activity's mode and starts the server trial. Each path then logs two
 * analytics events, the second with the region name appended, and dismisses the dialog.
 */
package app.dialog4;

import android.view.View;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.util.RegionUtils;

import app.billing.Analytics;
import app.callback3.ColorizeEditCallback;

public final class TrialClickListener implements View.OnClickListener {
    public final int mode;
    public final TrialDialog dialog;

    public TrialClickListener(TrialDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                TrialDialog dialog = this.dialog;
                TrialDialog.TrialListener listener = dialog.listener;
                // The listener must be a ColorizeEditCallback or the cast throws. With no
                // listener, only the events and the dismiss happen.
                if (listener != null) {
                    ColorizeEditActivity activity = ((ColorizeEditCallback) listener).activity;
                    activity.onTrialClose();
                }
                Analytics.sendEvent( "增强超分试用_不满意弹窗_关闭", "3.8");
                Analytics.sendEvent("增强超分试用_不满意弹窗_关闭_" + RegionUtils.getRegionName(), "3.8");
                dialog.dismiss();
             }
            break;
            default: {
                TrialDialog dialog = this.dialog;
                TrialDialog.TrialListener listener = dialog.listener;
                if (listener != null) {
                    ColorizeEditCallback callback = (ColorizeEditCallback) listener;
                    ColorizeEditActivity activity = callback.activity;
                    // switchMode runs before startServerTrial, so the trial starts in the mode
                    // just set.
                    activity.switchMode(2, false, false);
                    callback.activity.startServerTrial();
                }
                Analytics.sendEvent( "增强超分试用_不满意弹窗_试一试", "3.8");
                Analytics.sendEvent("增强超分试用_不满意弹窗_试一试_" + RegionUtils.getRegionName(), "3.8");
                dialog.dismiss();
            }
        }
    }
}
