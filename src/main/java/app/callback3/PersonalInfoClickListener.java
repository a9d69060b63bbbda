/*
 * Click handler for the personal info screen: taskId 0 and 1 both call onEditClick, and any other
 * value closes the activity.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.PersonalInfoSettingActivity;

/**
 * PersonalInfoSettingActivity的点击监听器
 */
public final class PersonalInfoClickListener implements View.OnClickListener {
    public final PersonalInfoSettingActivity activity;
    public final int taskId;

    public PersonalInfoClickListener(PersonalInfoSettingActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final PersonalInfoSettingActivity host = this.activity;

        // Default is listed first, but Java still matches 0 and 1 to their own cases; taskId 2,
        // for example, finishes.
        switch (this.taskId) {
            default:
                host.finish();
                break;
            case 1:
                host.onEditClick();
                break;
            case 0:
                host.onEditClick();
                break;
        }
    }
}
