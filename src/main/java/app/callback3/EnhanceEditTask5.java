package app.callback3;

import android.widget.Toast;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.ToastUtil;

import app.model.ServerTask;

/**
 * Runnable for the server steps of the enhance edit screen, chosen by code. 0 to 5, 13, 14 and
 * 22 end a pre-process that was cancelled (0, 3) or failed; 9 and 10 are the actions of the confirm dialog
 * shown when the pre-process is cancelled; 15 checks the cartoon source on the thread pool; 16 to
 * 18 and 19 to 21 are the outcomes of the image check (passed, not compliant, check failed) for
 * the custom server task and for the super resolution task.
 */
public final class EnhanceEditTask5 implements Runnable {

    public final EnhanceEditActivity activity;
    public final int code;

    public EnhanceEditTask5(EnhanceEditActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        EnhanceEditActivity activity = this.activity;
        switch (code) {
            case 0:
            case 3:
                // The pre-process was cancelled: refreshView already reports it, only the dialogs
                // close.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getConfirmCancelDialog(null, null).dismiss();
                    activity.getPreProcessDialog().dismiss();
                    activity.getProcessingDialog().dismiss();
                }
                break;
            case 1:
            case 2:
            case 4:
            case 5:
            case 13:
            case 14:
            case 22:
                // Writing or copying the server input failed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getConfirmCancelDialog(null, null).dismiss();
                    activity.getPreProcessDialog().dismiss();
                    activity.getProcessingDialog().dismiss();
                    activity.setServerButtonSelected(false);
                    ToastUtil.showToastWithDuration("Pre Process failed", Toast.LENGTH_SHORT);
                }
                break;
            case 9:
                // Cancel confirmed: the running pre-process sees resultInvalid and rolls back.
                activity.resultInvalid = true;
                activity.getPreProcessDialog().dismiss();
                activity.setServerButtonSelected(false);
                break;
            case 10:
                // Go on: the pre-process dialog stays.
                break;
            case 15:
                activity.checkResultCensor("动漫图片", activity.getCurrentBitmap(), false,
                        new EnhanceEditTask5(activity, 16), new EnhanceEditTask5(activity, 17), new EnhanceEditTask5(activity, 18));
                break;
            case 16: {
                // The source passed: the task built by EnhanceProcessTask goes to the server.
                Project project = activity.curProject;
                ServerTask toon = project.projectToon != null ? project.projectToon.serverTask : null;
                ServerTask task = toon != null && toon.state == 1 ? toon : project.enhanceServerTask;
                EnhanceTaskManager.instance.dispatchTask(project, task);
                break;
            }
            case 17:
            case 20:
                // The source is not compliant: nothing is sent, the credits go back.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    stopServerUi(activity);
                    activity.resultNonCompliance = true;
                    activity.getNonComplianceDialog(activity.getCurrentBitmap()).show();
                }
                break;
            case 18:
            case 21:
                // The check could not be made.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    stopServerUi(activity);
                    ToastUtil.showToast(activity.getString(R.string.network_error), Toast.LENGTH_SHORT);
                }
                break;
            case 19:
                EnhanceTaskManager.instance.dispatchTask(activity.project, activity.project.enhanceServerTask);
                break;
            default:
                break;
        }
    }

    private static void stopServerUi(EnhanceEditActivity activity) {
        activity.getConfirmCancelDialog(null, null).dismiss();
        activity.getServerProcessDialog().dismiss();
        activity.getServerTaskDialog().dismiss();
        activity.refundCredits();
        activity.setServerButtonSelected(false);
        activity.updateSaveButtons(false);
    }
}
