/*
 * Runs one of two actions for the show screen's process dialog listener. A nonzero kind shows the
 * server progress dialog, and kind 0 cancels the server enhance. Cancelling sets the server task's
 * state to 10 and resubmits the project if a task exists. It then calls addEhTime on the credit
 * manager, dismisses the photo ad, marks the activity as ad-cancelled and shows a short cancelled
 * toast.
 */
package app.album.listener;

import android.widget.Toast;

import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.ToastUtil;

import app.billing.CreditManager;
import app.model.ServerTask;

public final class ShowCancelTask implements Runnable {
    public final int kind;
    public final AlbumShowActivity.ProcessDialogListener callback;

    @Override
    public final void run() {
        int kind = this.kind;
        if (kind != 0) {
            AlbumShowActivity albumShowActivity = this.callback.activity;
            albumShowActivity.getServerProgressDialog().show();
            return;
        }
        AlbumShowActivity.ProcessDialogListener callback = this.callback;
        // serverProject is dereferenced without a null check, so it must be set before kind 0
        // runs.
        Project project = callback.activity.serverProject;
        ServerTask enhanceServerTask = project.enhanceServerTask;
        if (enhanceServerTask != null) {
            enhanceServerTask.state = 10;
            EnhanceTaskManager.InstanceHolder.instance.submitTask(project);
        }
        CreditManager.getInstance().addEhTime();
        AlbumShowActivity.dismissPhotoAd(callback.activity);
        AlbumShowActivity activity = callback.activity;
        activity.adCancelled = true;
        ToastUtil.showToastWithDuration(activity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
    }

    public ShowCancelTask(AlbumShowActivity.ProcessDialogListener callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
