/*
 * Runs one of two UI steps on an EnhanceVideoActivity, picked by taskId: refreshing the interface,
 * or closing the loading dialog and asking the user to retry.
 */
package app.callback3;

import android.widget.Toast;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.util.ToastUtil;

public final class EnhanceVideoTask implements Runnable {

    public final EnhanceVideoActivity activity;
    //  taskId:
    //    0     刷新界面
    //    其他  关闭弹窗并提示失败
    public final int taskId;

    public EnhanceVideoTask(EnhanceVideoActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // Both branches do nothing once the activity is finishing or destroyed, so a late
                // post cannot touch released views.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.updateUi();
                }
                break;
            default:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    EnhanceVideoActivity.getLoadingDialog(activity).dismiss();
                    ToastUtil.showToast("Sorry, Please Try Again", Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
