/*
 * Runs follow-up steps for a DeScratchActivity server task. Type 0 accepts a result only if it
 * still belongs to the project's current task and its file exists; it then marks the task state
 * 11, replaces the result bitmap with one decoded from that file, and posts ResultLoadTask 11. Any
 * other type turns off loading and shows a ProcessFailedDialog chosen by the task state, with
 * DeScratchRetryCallback as its retry action.
 */
package app.callback3;

import android.graphics.Bitmap;

import app.enhance.dialog.ProcessFailedDialog;
import app.model.ServerTask;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.io.File;

/**
 * Runnable for DeScratchActivity server task results:
 * type 0 loads the finished result, any other type shows the server error dialog.
 */
public final class DeScratchTask implements Runnable {
    public final int taskType;
    public final DeScratchActivity activity;
    public final ServerTask task;

    public DeScratchTask(DeScratchActivity activity, ServerTask task, int taskType) {
        this.taskType = taskType;
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0: {
                DeScratchActivity act = activity;
                ServerTask t = task;
                ServerTask serverTask = act.project.enhanceServerTask;
                // The task id comparison drops a stale result from a task that the project has
                // since replaced. A missing result file also drops the result silently.
                if (serverTask != null && t.taskId.equals(serverTask.taskId) && new File(act.project.enhanceServerTask.resultPath).exists()) {
                    act.project.enhanceServerTask.state = 11;
                    Bitmap oldBitmap = act.resultBitmap;
                    // The old bitmap is recycled before the new decode, freeing its pixel memory.
                    // Null or already recycled bitmaps are skipped.
                    if (oldBitmap != null && !oldBitmap.isRecycled()) {
                        oldBitmap.recycle();
                    }
                    act.resultBitmap = BitmapUtil.decodeRotatedFile(act.project.enhanceServerTask.resultPath);
                    // The decode runs on the thread that called run(); only the follow-up runnable
                    // goes through HandlerUtil, with zero delay.
                    HandlerUtil.runOnMainDelayed(new ResultLoadTask(act, 11), 0L);
                }
                break;
            }
            default: {
                DeScratchActivity act = activity;
                ServerTask t = task;
                // No dialog is shown over an activity that is going away.
                if (act.isFinishing() || act.isDestroyed()) {
                    break;
                }
                act.setLoading(false);
                String title = activity.getString(R.string.server_error_upload_title);
                String tip = activity.getString(R.string.server_error_upload_tip);
                // The title and tip start as the upload error. State 4 keeps it, 5 and 6 pick the
                // process error, and 9 picks the download error; any other state falls back to
                // upload. For example, state 6 shows server_error_process_title.
                switch (t.state) {
                    case 4:
                        title = activity.getString(R.string.server_error_upload_title);
                        tip = activity.getString(R.string.server_error_upload_tip);
                        break;
                    case 5:
                    case 6:
                        title = activity.getString(R.string.server_error_process_title);
                        tip = activity.getString(R.string.server_error_process_tip);
                        break;
                    case 9:
                        title = activity.getString(R.string.server_error_download_title);
                        tip = activity.getString(R.string.server_error_download_tip);
                        break;
                }
                activity.getLoadingDialog().dismiss();
                ProcessFailedDialog failedDialog = new ProcessFailedDialog(activity, title, tip, new DeScratchRetryCallback(activity, t));
                failedDialog.show();
                break;
            }
        }
    }
}
