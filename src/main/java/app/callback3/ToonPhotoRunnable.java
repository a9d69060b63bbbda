/*
 * Runnable for the toon photo screen whose work is chosen by mode. Modes 0–2 pass the flag to
 * setProcessing. Mode 3 closes the loader or shows a result dialog, then refreshes. Any other mode
 * binds the holder's bitmaps to the contrast view and resumes from a local result or the project's
 * server task. The boolean acts as a processing state in modes 0–2 and as a success flag
 * otherwise.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;
import com.velnoza.enhancefox.util.ToastUtil2;
import app.model.ServerTask;

public final class ToonPhotoRunnable implements Runnable{
    public final int mode;
    public final ToonPhotoActivity activity;
    /**
     * Despite the name, modes 0–2 pass this to setProcessing as is.
     */
    public final boolean success;
    @Override
    public final void run(){
        switch (mode) {
            case 0:  {
                ToonPhotoActivity toonActivity = this.activity;
                boolean processing = this.success;
                toonActivity.setProcessing(processing);
                return;
            }
            case 1:  {
                ToonPhotoActivity toonActivity = this.activity;
                boolean processing = this.success;
                toonActivity.setProcessing(processing);
                return;
            }
            case 2:  {
                ToonPhotoActivity toonActivity = this.activity;
                boolean processing = this.success;
                toonActivity.setProcessing(processing);
                return;
            }
            case 3:  {
                ToonPhotoActivity toonActivity = this.activity;
                boolean succeeded = this.success;
                // Nothing is changed on a finishing or destroyed activity.
                if (toonActivity.isFinishing() || toonActivity.isDestroyed()) {
                    return;
                }

                // On success only the loading dialog closes. On failure a result dialog opens only
                // if the project asks for its non-compliance flag to be shown. refreshResult runs
                // in both cases.
                if (succeeded) {
                    toonActivity.getLoadingDialog().dismiss();
                } else if (toonActivity.project.shouldShowResultNonComplianceFlag()) {
                    toonActivity.createResultDialog(true, toonActivity.resultBitmap).show();
                }

                toonActivity.refreshResult();
                return;
            }
            default:  {
                ToonPhotoActivity toonActivity = this.activity;
                boolean succeeded = this.success;
                if (toonActivity.isFinishing() || toonActivity.isDestroyed()) {
                    return;
                }

                // On a failed load the error text is shown as a toast and the screen closes before
                // any bitmap is bound.
                if (!succeeded) {
                    String message = toonActivity.getString(R.string.error);
                    ToastUtil2.instance.showToast(message);
                    toonActivity.finish();
                    return;
                }

                // Both bitmaps come from the ProjectBitmapHolder singleton: mainBitmap is the
                // origin and secondBitmap is the result.
                toonActivity.originBitmap = ProjectBitmapHolder.getInstance().mainBitmap;
                toonActivity.resultBitmap = ProjectBitmapHolder.getInstance().secondBitmap;
                toonActivity.binding.contrastView.setOriginBm(toonActivity.originBitmap);
                toonActivity.concatFilter.setBitmap(toonActivity.originBitmap, false);
                toonActivity.concatFilter.setSubLine(1.0F);
                toonActivity.binding.contrastView.setFilter(toonActivity.toonFilter);
                // As for a decoded path (ToonPhotoBitmapRunnable): the loader goes, and Save waits
                // for a result; a processing task below shows the loader again.
                toonActivity.binding.loadingView.setVisibility(View.GONE);
                toonActivity.refreshButtons();
                // The size is recorded only for a valid origin bitmap; otherwise imageWidth and
                // imageHeight keep their earlier values.
                if (BitmapUtil.isBitmapValid(toonActivity.originBitmap)) {
                    toonActivity.imageWidth = toonActivity.originBitmap.getWidth();
                    toonActivity.imageHeight = toonActivity.originBitmap.getHeight();
                }

                // Without a source image, only the views and buttons above are updated.
                if (toonActivity.hasSourceImage) {
                    toonActivity.secondLoaded = true;
                    // A valid result bitmap means the result is already local. It is shown (and
                    // saved from), the saved param is reapplied, and the server task is not
                    // consulted.
                    if (BitmapUtil.isBitmapValid(toonActivity.resultBitmap)) {
                        toonActivity.binding.contrastView.updateResultBitmap(toonActivity.resultBitmap, true, true, false, false);
                        toonActivity.textureHelper.refreshTexelSize();
                        toonActivity.binding.contrastView.requestRender();
                        toonActivity.applyParam(toonActivity.projectToon.param);
                        toonActivity.updateResultView(true);
                        return;
                    }

                    ServerTask serverTask = toonActivity.projectToon.serverTask;
                    // With no server task the loader stays hidden. Otherwise the branches are
                    // checked in order, so a non-compliant project shows its dialog even if the
                    // task succeeded.
                    if (serverTask != null) {
                        if (toonActivity.project.isNonCompliance()) {
                            toonActivity.getNonComplianceDialog(ProjectBitmapHolder.getInstance().mainBitmap).show();
                        } else if (serverTask.isSucceeded()) {
                            // isTaskRunning keeps a second MultiTaskRunnable from being submitted
                            // to the thread pool while one is running.
                            if (!toonActivity.isTaskRunning) {
                                MultiTaskRunnable taskRunnable = new MultiTaskRunnable(toonActivity, serverTask, false);
                                HandlerUtil.threadPool.submit(taskRunnable);
                            }
                        } else if (serverTask.isProcessing()) {
                            // A task still processing shows both the loader view and the loading
                            // dialog.
                            toonActivity.binding.loadingView.setVisibility(View.VISIBLE);
                            toonActivity.getLoadingDialog().show();
                        } else if (serverTask.isFinished()) {
                            // A task that is finished but not succeeded is passed to
                            // ActionRunnable on the UI thread.
                            toonActivity.runOnUiThread(new ActionRunnable(toonActivity, serverTask));
                        }
                    }
                }

                return;
            }
        }
    }

    public ToonPhotoRunnable(ToonPhotoActivity activity,boolean success, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.success = success;
    }
}
