/*
 * Runs a feature action, first showing a confirmation dialog unless the user has opted out for
 * that feature. Types 0 to 4 each map to their own preference key, and the opt-out is saved under
 * that key. The shared instance is created lazily while holding the class lock.
 */
package app.reminder;

import android.app.Activity;
import android.text.TextUtils;

import app.dialog4.FriendlyReminderDialog;

import com.velnoza.enhancefox.util.SpUtil;

public class ReminderManager {

    public static ReminderManager instance;

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    public void showFriendlyReminder(Activity activity, int type, Runnable runnable) {
        //判断条件
        String spTag = "";
        if (type == 0) {
            spTag = "KEY_ENHANCE_PHOTO_FRIENDLY_REMINDER";
        } else if (type == 1) {
            spTag = "KEY_ENHANCE_VIDEO_FRIENDLY_REMINDER";
        } else if (type == 2) {
            spTag = "KEY_BLACK_WHITE_FRIENDLY_REMINDER";
        } else if (type == 3) {
            spTag = "KEY_COMIC_FRIENDLY_REMINDER";
        } else if (type == 4) {
            spTag = "KEY_SCRATCH_FRIENDLY_REMINDER";
        }
        // Any type outside 0 to 4 leaves spTag empty, so the action runs at once with no dialog.
        if (TextUtils.isEmpty(spTag)) {
            runnable.run();
            return;
        }
        // The flag defaults to false, so the dialog keeps appearing until the user opts out once;
        // after that the action runs directly.
        if (!SpUtil.getBoolean2(spTag, false)) {
            String finalSpTag = spTag;
            FriendlyReminderDialog.ReminderListener listener = new FriendlyReminderDialog.ReminderListener() {
                @Override
                public void onSelect(boolean netReminder, boolean noReminder) {
                    // Saving the opt-out and running the action are independent. For example,
                    // noReminder true with netReminder false stores the flag but skips the action.
                    if (noReminder) {
                        SpUtil.putBoolean2(finalSpTag, true);
                    }
                    if (netReminder) {
                        runnable.run();
                    }
                }
            };
            FriendlyReminderDialog friendlyReminderDialog = new FriendlyReminderDialog(activity);
            friendlyReminderDialog.reminderListener = listener;
            friendlyReminderDialog.show();
        } else {
            runnable.run();
        }
    }

}
