/*
 * Runs actions for the enhance video screen, reached through the owner callback. Action 1 and any
 * value other than 0 and 2 show the progress dialog, while 0 and 2 cancel processing. Both cancel
 * paths set the server task's type to 10, delete the file at its title, drop wxt and cancel the
 * exporter. They then save the project asynchronously, reset the progress dialog and player, and
 * show a cancelled toast. They differ in how the remote work is stopped.
 */
package app.callback3;

import android.widget.Toast;

import app.billing.ProjectDataManager;
import app.dispatch4.ApiClient;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.VideoTaskManager;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.ToastUtil;

import okhttp3.Call;

/**
 * EnhanceVideoActivity 中取消处理任务与显示进度弹窗的 Runnable，按 action 区分。
 */
public final class VideoCancelTask implements Runnable {
    public final EnhanceVideoCallback owner;
    public final int action;

    public VideoCancelTask(EnhanceVideoCallback owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                if (null != owner.activity.videoEnhance.enhanceVideoServerTask) {
                    owner.activity.videoEnhance.enhanceVideoServerTask.type = 10;
                    // Action 0 stops the server task through VideoTaskManager, and below also
                    // clears the pro card flags if one was used.
                    VideoTaskManager.Holder.INSTANCE.cancelTask(owner.activity.project);
                    FileUtils.delete(owner.activity.videoEnhance.enhanceVideoServerTask.title);
                }
                owner.activity.project.projectVideoEnhance.wxt = null;
                if (null != owner.activity.exporter) owner.activity.exporter.cancel();
                if (owner.activity.usedProCard) {
                    owner.activity.usedProCard = false;
                    owner.activity.videoEnhance.useProCards = false;
                }
                ProjectDataManager.getInstance().saveProjectAsync(owner.activity.project);

                // Stage and progress go back to 0 so a later run starts the dialog from the
                // beginning.
                owner.activity.getProgressDialog().setStage(0);
                owner.activity.getProgressDialog().setProgress(0);
                owner.activity.resetPlayer();
                owner.activity.setProcessing(false);
                ToastUtil.showToastWithDuration(owner.activity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                break;
            case 1:
                owner.activity.getProgressDialog().show();
                break;
            case 2:
                if (null != owner.activity.videoEnhance.enhanceVideoServerTask) {
                    owner.activity.videoEnhance.enhanceVideoServerTask.type = 10;
                    // 取消正在进行的网络请求
                    ApiClient apiClient = ApiClient.SingletonHolder.instance;
                    Call call = apiClient.call;
                    if (null != call) {
                        call.cancel();
                        apiClient.call = null;
                    }
                    FileUtils.delete(owner.activity.videoEnhance.enhanceVideoServerTask.title);
                }
                if (null != owner.activity.exporter) owner.activity.exporter.cancel();
                owner.activity.project.projectVideoEnhance.wxt = null;
                // Only this cancel path clears the activity's results.
                owner.activity.clearResults();
                ProjectDataManager.getInstance().saveProjectAsync(owner.activity.project);

                owner.activity.getProgressDialog().setStage(0);
                owner.activity.getProgressDialog().setProgress(0);
                owner.activity.resetPlayer();
                owner.activity.setProcessing(false);
                ToastUtil.showToastWithDuration(owner.activity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                break;
            default:
                owner.activity.getProgressDialog().show();
                break;
        }
    }
}
