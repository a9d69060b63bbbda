/*
 * Handles cancelling a toon photo task in steps chosen by kind. Kind 0 only reposts the cancel
 * step as kind 2 to the main thread, and kind 1 shows the loading dialog. The default step marks
 * the activity as cancelled, dismisses the dialog, sets an unfinished server task to state 10 and
 * resubmits the project, stops processing and shows a cancelled toast.
 */
package app.callback3;

import android.widget.Toast;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ToastUtil;

import java.util.Objects;

public final class ToonPhotoCancelRunnable implements Runnable {
    public final int kind;
    public final ToonPhotoActivity.TaskCallback owner;
    public ToonPhotoCancelRunnable(ToonPhotoActivity.TaskCallback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
@Override
public final void run() {
    switch (kind) {
    case 0:{ToonPhotoActivity.TaskCallback callback = owner;
        Objects.requireNonNull(callback);
        HandlerUtil.runOnMainDelayed(new ToonPhotoCancelRunnable(callback, 2), 0L);
        return;}
    case 1:{owner.activity.getLoadingDialog().show();
        return;}
    default:{ToonPhotoActivity.TaskCallback callback = owner;
        callback.activity.taskCancelled = true;
        callback.activity.userCancelled = true;

        callback.activity.getLoadingDialog().dismiss();

        // Finished tasks are left unchanged and are not resubmitted.
        if (!callback.activity.projectToon.serverTask.isFinished()) {
            callback.activity.projectToon.serverTask.state = 10;
            EnhanceTaskManager.InstanceHolder.instance.submitTask(callback.activity.project);
        }

        callback.activity.setProcessing(false);
        ToastUtil.showToastWithDuration(callback.activity.getString(R.string.cancelled),Toast.LENGTH_SHORT);
        return;}}
}
}
