/*
 * Runs the steps of the face-animation edit screen, chosen by kind. Kind 2 loads the preview
 * bitmap and queues kind 5, which wires the animation view and shows the editor. Kinds 0 and 1
 * initialise the texture view, 4 sets up the face-detection views and 6 shows the export panel and
 * saves. Kind 3 runs the export choice, and any other kind shows an interrupted-processing dialog.
 * Kinds 4, 5, 6 and the default return early while the activity is finishing or destroyed.
 */
package app.album.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.ToastUtil;

import app.dialog4.AdDialog;
import app.dialog4.ProcessingInterruptedDialog;
import app.facedetect.FaceDetectState;
import app.image.ImageCache;
import app.billing.Analytics;
import app.billing.VipManager;
import app.panel.FaceAnimExportController;
import app.permission.AdTipPolicy;

public final class FaEditTask implements Runnable
{
    public final int kind;
    public final AlbumFaEditActivity activity;

    public FaEditTask(AlbumFaEditActivity activity, int action)
    {
        this.kind = action;

        this.activity = activity;

    }

    @Override
    public final void run()
    {
        switch (this.kind) {

            case 2 -> {

                var activity = this.activity;

                // The decoded preview becomes ImageCache's current bitmap, which face detection
                // later reads for its size. If decoding returns null, nothing is queued and the
                // editor is not shown.
                Bitmap bitmap = BitmapUtil.decodeRotatedFile(activity.previewPath);

                if (bitmap != null) {

                    ImageCache.getInstance().setCurrentBitmap(bitmap);
                    FaEditTask task = new FaEditTask(activity, 5);
                    // The view wiring is split off into kind 5 and handed to
                    // HandlerUtil.runOnMainDelayed with zero delay instead of running here.
                    HandlerUtil.runOnMainDelayed(task, (long) 0);
                }
            }
            case 0, 1 -> this.activity.binding.textureView.onInit();

            case 5 -> {

                AlbumFaEditActivity activity = this.activity;

                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The animation view is reset before it is bound to this activity and to the
                    // texture view as its base surface. detectPending is cleared before the editor
                    // is shown.
                    activity.binding.faceAnimView.resetState();
                    activity.binding.faceAnimView.setActivity(activity);
                    activity.binding.faceAnimView.setBaseSurface(activity.binding.textureView);
                    activity.detectPending = false;
                    activity.showFaceEditor();
                }
            }

            case 4 -> {
                var activity = this.activity;

                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }

                // Marks the shared detect state as loaded and detecting, then swaps the hint and
                // tip views for the detect panel's loading indicator.
                FaceDetectState state = FaceDetectState.INSTANCE;
                state.loaded = true;
                state.detecting = true;
                activity.binding.faceAnimView.invalidate();
                activity.initFaceDetectViews();
                activity.binding.faceHintView.setVisibility(View.GONE);
                activity.binding.faceTipView.setVisibility(View.GONE);
                activity.binding.faceDetectPanel.detectLoading.setVisibility(View.VISIBLE);
                // The detect view is linked in both directions. The animation view gets the detect
                // view, and the detect view gets the texture and touch views before initialize()
                // runs.
                activity.binding.faceAnimView.setFaceDetectView(activity.binding.faceDetectPanel.detectView);

                activity.binding.faceDetectPanel.detectView.setTextureView(activity.binding.textureView);
                activity.binding.faceDetectPanel.detectView.setTouchView(activity.binding.faceAnimView);
                activity.binding.faceDetectPanel.detectView.initialize();
            }

            case 6 -> {
                var activity = this.activity;

                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }

                FaceAnimExportController exportController = activity.exportController;

                if (exportController != null) {
                    exportController.showPanel();
                    // canExport is switched on and the project saved only when a controller
                    // exists; with none, this kind does nothing.
                    activity.exportController.canExport = true;
                    activity.exportController.saveProject();
                }
            }

            case 3 -> {
                var activity = this.activity;

                // The controller is created once per activity and given the selected photo; later
                // runs reuse it.
                if (activity.exportController == null) {
                    activity.exportController = new FaceAnimExportController(activity, activity.binding);
                    activity.exportController.selectedPhoto = activity.selectedPhoto;
                }

                // The branches are checked in order. VIP exports at once with canExport true, and
                // otherwise the ad-tip policy shows AdDialog. Failing that, a missing network
                // cancels. The last branch starts the export with canExport false and delays
                // playback by 1000 ms through FaDelayedRunnable.
                if (VipManager.hasVip()) {
                    activity.exportController.startExport(activity.project.projectFaceAnim.resultPath);
                    FaceAnimExportController ctrl2 = activity.exportController;
                    ctrl2.canExport = true;
                    ctrl2.showPanel();
                }
                else if (AdTipPolicy.shouldShowAdTip()) {
                    FaAdDialogListener listener = new FaAdDialogListener(activity);
                    // The dialog's buttons go to FaAdDialogListener, which repeats the network
                    // check and starts the export itself.
                    new AdDialog(activity, listener).show();
                }
                else if (!NetworkUtils.isNetworkConnected()) {
                    String msg = activity.getApplicationContext().getString(R.string.load_ad_fail);
                    int type = Toast.LENGTH_SHORT;
                    ToastUtil.showToastWithDuration(msg, type);
                    Analytics.logEvent("FA编辑页_任务弹窗_关闭", "2.7");

                    FaceAnimExportController ctrl3 = activity.exportController;
                    if (ctrl3 != null) {
                        ctrl3.cancelExport();
                    }
                }
                else {
                    activity.exportController.canExport = false;
                    activity.exportController.startExport(activity.project.projectFaceAnim.resultPath);
                    activity.exportController.showPanel();
                    activity.binding.contentView.postDelayed(new FaDelayedRunnable(activity), 1000L);
                }
            }

            default -> {
                var activity = this.activity;

                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }

                // The dialog is built once and kept in confirmDialog, so repeated runs show the
                // same instance.
                if (activity.confirmDialog == null) {
                    AlbumFaEditCallback cb = new AlbumFaEditCallback(activity);
                    activity.confirmDialog = new ProcessingInterruptedDialog(activity, cb);
                }

                activity.confirmDialog.show();
            }
        }
    }
}
