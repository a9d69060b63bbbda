/*
 * Groups the frame rate screen's deferred steps as one Runnable, and the action code picks the
 * branch. Code 0 fits the video surface to the preview area, 1 grants ad credit, 2 leaves with a
 * cancelled result, 3 starts the player, 4 converts to the pending rate, 5 finishes selection, and
 * any other code saves the current conversion on a background thread. Codes 3 and 4 do nothing
 * once the activity is finishing or destroyed.
 */
package app.norvorix.support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.dialog4.ProgressDialog;
import app.media.metadata.MediaMetadata;
import app.task4.TaskRunnable;
import util.ThumbSizes;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateOptions;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil2;

import util.thread.ThreadUtil;

public final class FrameRateTask implements Runnable {
    // 任务类型，决定 run 执行哪个分支
    public final int action;
    public final FrameRateActivity activity;

    public FrameRateTask(FrameRateActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> {
                FrameRateActivity frameRateActivity = this.activity;
                MediaMetadata source = frameRateActivity.frameRateState.getSource();
                int width = frameRateActivity.binding.previewLayout.getWidth();
                int height = frameRateActivity.binding.previewLayout.getHeight();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) frameRateActivity.binding.videoSurface.getLayoutParams();
                // centerInside fills the rect from the container size and the source's display
                // aspect ratio; only its width and height reach the layout params.
                Rect rect = new Rect();
                try {
                    // 按容器尺寸计算视频显示区域
                    ThumbSizes.Fit.centerInside(rect, width, height, source.getDisplayAspectRatio());
                    layoutParams.width = rect.width();
                    layoutParams.height = rect.height();
                    frameRateActivity.binding.videoSurface.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    Toast.makeText(frameRateActivity, width + " " + height + " " + source.getDisplayAspectRatio(), Toast.LENGTH_LONG).show();
                    Log.e("FrameRateActivity", "initViews: ", e);
                    frameRateActivity.finish();
                }
            }
            case 1 -> {
                FrameRateActivity frameRateActivity = this.activity;
                // The credit is added before updateStartButton runs, so the refresh sees it.
                CreditManager.getInstance().addAdTimes();
                String string = frameRateActivity.getString(R.string.obtained_free_credit);
                ToastUtil2.instance.showToast(string);
                frameRateActivity.updateStartButton();
            }
            case 2 -> {
                FrameRateActivity frameRateActivity = this.activity;
                frameRateActivity.setResult(Activity.RESULT_CANCELED, new Intent());
                frameRateActivity.finish();
            }
            case 3 -> {
                FrameRateActivity frameRateActivity = this.activity;
                if (!frameRateActivity.isFinishing() && !frameRateActivity.isDestroyed()) {
                    frameRateActivity.initPlayer();
                    frameRateActivity.updateGuideVisibility(true, false);
                }
            }
            case 4 -> {
                FrameRateActivity frameRateActivity = this.activity;
                if (!frameRateActivity.isFinishing() && !frameRateActivity.isDestroyed()) {
                    // needsReload is set and progress is reset before the export starts, and the
                    // same pending option goes to both startExport and the completion callback.
                    frameRateActivity.needsReload = true;
                    frameRateActivity.resetProgress(true);
                    FrameRateHistory frameRateState = frameRateActivity.frameRateState;
                    FrameRateOptions entry = frameRateState.pendingRate;
                    // This TaskRunnable is the app.album.listener class, not the imported
                    // app.task4 class that the save branch uses.
                    frameRateActivity.startExport(frameRateState.getSource(), entry, false, new app.album.listener.TaskRunnable(frameRateActivity, entry));
                }
            }
            case 5 -> this.activity.finishSelection();
            default -> {
                FrameRateActivity act = this.activity;
                FrameRateHistory frameRateState = act.frameRateState;
                FrameRateOptions pendingRate = frameRateState.pendingRate;

                // The event name follows the mode: optical flow when active is set, frame blending
                // otherwise.
                String evt = frameRateState.active ? "插帧补帧_编辑页_光流法" : "插帧补帧_编辑页_帧混合";
                Analytics.logEvent(evt + "_保存", "4.9");

                int pFps = pendingRate.frameRate;
                // A per-rate event is logged only for the listed preset rates. For example, 60
                // also logs the 60fps event, while 48 logs only the general one.
                if (pFps == 5 || pFps == 12 || pFps == 24 || pFps == 30 || pFps == 60 || pFps == 120 || pFps == 240) {
                    Analytics.logEvent(evt + "_" + pFps + "fps_保存", "4.9");
                }

                HistoryEntry entry = frameRateState.getCurrent();
                ProgressDialog progressDialog = new ProgressDialog(act, act.getString(R.string.saving));
                progressDialog.show();
                // The progress dialog is shown on the calling thread and then handed, with the
                // entry, to the background task.
                TaskRunnable taskRunnable = new TaskRunnable(act, entry, progressDialog);

                ThreadUtil.executor.execute(taskRunnable);
            }
        }
    }
}
