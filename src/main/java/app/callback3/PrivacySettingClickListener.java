/*
 * Click handler for the privacy settings screen, with the behavior fixed by action at
 * construction. Action 0 opens the personal info settings screen. Action 1 shows the first privacy
 * step dialog, passing it a PrivacyResetTask with mode 0. Any other value finishes the activity.
 */
package app.callback3;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.PersonalInfoSettingActivity;
import com.velnoza.enhancefox.activity.PrivacySettingActivity;
import app.dialog2.PrivacyStep1Dialog;

public final class PrivacySettingClickListener implements View.OnClickListener {
    public final int action;
    public final PrivacySettingActivity activity;

    public PrivacySettingClickListener(PrivacySettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                PrivacySettingActivity activity = this.activity;
                activity.startActivity(new Intent(activity, PersonalInfoSettingActivity.class));
                return;
            case 1:
                PrivacySettingActivity activity1 = this.activity;
                // The reset task is handed to the dialog instead of being run directly, so it runs
                // only through the dialog.
                PrivacyStep1Dialog d = new PrivacyStep1Dialog(activity1, new PrivacyResetTask(activity1, 0));
                d.show();
                return;
            // Every action other than 0 and 1 lands here, so an unexpected value closes the
            // screen.
            default:
                PrivacySettingActivity activity2 = this.activity;
                activity2.finish();
                return;
        }
    }
}
