/*
 * Chain step that asks ReminderManager to show a friendly reminder for the given activity and
 * code, handing it a TaskDispatcher built on this task; execute itself never calls next.
 */
package app.task;

import android.app.Activity;

import app.reminder.ReminderManager;
import app.task3.TaskDispatcher;
import renderModel.VideoRenderer;

public class ActivityRequestTask extends VideoRenderer {
    public Activity activity;
    public int code;

    public ActivityRequestTask(Activity activity, int code) {
        super(2);
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void execute() {
        ReminderManager.getInstance().showFriendlyReminder(activity, code, new TaskDispatcher(this));
    }
}
