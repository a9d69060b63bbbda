/*
 * Runs one of two server-processing actions for EnhanceEditActivity's ServerCallback, chosen by
 * the code given at construction. Code 0 cancels the current server job: it sets state 10 on the
 * project's enhance and toon server tasks, resubmits the enhance task to EnhanceTaskManager,
 * restores the previous project, deselects the server button, shows a cancelled toast and
 * refreshes the save buttons; any other code shows the server process dialog.
 */
package app.callback3;

import android.widget.Toast;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.ToastUtil;

public final class EnhanceServerCancelTask implements Runnable {
    public final int action;
    public final EnhanceEditActivity.ServerCallback callback;

    public EnhanceServerCancelTask(EnhanceEditActivity.ServerCallback serverCallback, int n) {
        this.action = n;
        this.callback = serverCallback;
    }

    @Override
    public final void run() {
        EnhanceEditActivity.ServerCallback serverCallback;
        Object object = null;
        switch (this.action) {
            case 0: {
                serverCallback = this.callback;
                object = serverCallback.activity.curProject;
                if (object != null && ((Project)object).enhanceServerTask != null) {
                    ((Project)object).enhanceServerTask.state = 10;
                    EnhanceTaskManager.Holder.instance.submitTask((Project)object);
                }
                // curProject is still the project handled above, since the switch to lastProject
                // comes after this check.
                if ((object = this.callback.activity.curProject) != null && ((Project)object).projectToon.serverTask != null) {
                    ((Project)object).projectToon.serverTask.state = 10;
                }
                this.callback.activity.curProject = this.callback.activity.lastProject;
                this.callback.activity.setServerButtonSelected(false);
                ToastUtil.showToastWithDuration(this.callback.activity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                object = this.callback.activity;
                ((EnhanceEditActivity)object).updateSaveButtons(serverCallback.activity.serverDownloadStarted);
                return;
            }
            default: {
                object = this.callback.activity;
                ((EnhanceEditActivity)object).getServerProcessDialog().show();
                return;
            }
        }
    }
}
