/*
 * Runs one step of FaceAnimActivity's lifecycle, picked by type. Types 0 and 2 refresh the
 * surface. Type 1 loads the image into ImageCache and then schedules type 5, which wires up the
 * edit view. Type 3 restarts face detection, type 4 starts export behind VIP or ad gating, type 6
 * resumes export once an ad has loaded, and any other type shows the interrupted-processing
 * dialog. The steps share state through activity fields and the ImageCache and FaceDetectState
 * singletons.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.widget.Toast;

import app.billing.Analytics;
import app.billing.VipManager;
import app.image.ImageCache;
import app.dialog4.AdDialog;
import app.dialog4.ProcessingInterruptedDialog;
import app.facedetect.FaceDetectState;
import app.panel.FaceAnimExportPanel;
import com.velnoza.enhancefox.activity.FaceAnimActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtil;

public final class FaceAnimTask implements Runnable {
    public final int type;
    public final FaceAnimActivity activity;

    public FaceAnimTask(FaceAnimActivity activity, int type) {
        this.type = type;
        // Only a default branch exists, so activity is assigned for every type.
        switch (type) {
            default:
                this.activity = activity;
                break;
        }
    }

    private void initDataAndView() {
        // The size limit is the longer image side; for example, 3000×2000 passes 3000.
        Bitmap bitmap = BitmapUtil.loadBitmap(activity.imagePath, Math.max(activity.imageWidth, activity.imageHeight), null);

        // If decoding returns null, nothing is cached and type 5 is never scheduled, so this path
        // does not clear initializing.
        if (bitmap != null) {
            ImageCache.getInstance().setBitmap(bitmap);
            // View setup runs as a separate main-thread task with zero delay, after the cache
            // already holds the bitmap.
            HandlerUtil.runOnMainDelayed(new FaceAnimTask(activity, 5), 0);
        }
    }

    private void initViewAndLogic() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The activity and the base surface are attached before resetState, and initializing is
        // cleared only afterwards, just before onEditViewReady.
        activity.binding.imgFaceAnimEditView.setActivity(activity);
        activity.binding.imgFaceAnimEditView.setBaseSurface(activity.binding.imgFaceAnimSurface);
        activity.binding.imgFaceAnimEditView.resetState();
        activity.initializing = false;
        activity.onEditViewReady();
    }

    private void recognizeFaceAgain() {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        Analytics.logEvent("人脸重新识别_出现", "2.9");
        // Both shared detection flags are set before the edit view is invalidated.
        FaceDetectState.INSTANCE.loaded = true;
        FaceDetectState.INSTANCE.detecting = true;
        activity.binding.imgFaceAnimEditView.invalidate();
        activity.onFaceRedetectStart();
        // Swaps the normal loading and gray overlays for the face-detect loading layout.
        activity.binding.imgFaceAnimLoadingFrameLayout.setVisibility(View.GONE);
        activity.binding.progressGrayView.setVisibility(View.GONE);
        activity.binding.faceDetectLoadingLayout.layout.setVisibility(View.VISIBLE);
        // The detect view needs its texture and touch views before initialize() is called.
        activity.binding.imgFaceAnimEditView.setFaceDetectView(activity.binding.faceDetectLoadingLayout.faceDetect);
        activity.binding.faceDetectLoadingLayout.faceDetect.setTextureView(activity.binding.imgFaceAnimSurface);
        activity.binding.faceDetectLoadingLayout.faceDetect.setTouchView(activity.binding.imgFaceAnimEditView);
        activity.binding.faceDetectLoadingLayout.faceDetect.initialize();
    }

    private void exportAfterLoadAd() {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // With no export panel nothing happens; otherwise the panel is shown and export is allowed
        // before exportIfReady is asked to run.
        if (activity.exportPanel != null) {
            activity.exportPanel.showPanel();
            activity.exportPanel.canExport = true;
            activity.exportPanel.exportIfReady();
        }
    }

    private void exportAfterAuth() {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // The dialog is created on first use and reused on later calls.
        if (activity.confirmDialog == null) {
            activity.confirmDialog = new ProcessingInterruptedDialog(activity, new FaceAnimCallback(activity));
        }
        activity.confirmDialog.show();
    }

    private void startExport() {
        Analytics.logEvent("FA编辑页_start", "2.7");
        Analytics.logEvent("FA编辑页_start_模板" + activity.getCurrentTemplate().name, "2.7");
        // Face size buckets use the larger rect side: below 256, below 650, or 650 and up. For
        // example, 300×200 gives 300, which lands in the 256_650 event. A null rect skips this
        // logging.
        RectF rectF = activity.project.projectFaceAnim.faceInfoBean.getRectF();
        if (rectF != null) {
            float maxFaceRealSize = Math.max(rectF.width(), rectF.height());
            if (maxFaceRealSize < 256.0F) {
                Analytics.logEvent("FA编辑页_人脸尺寸_小于256", "2.7");
            } else if (maxFaceRealSize < 650.0F) {
                Analytics.logEvent("FA编辑页_人脸尺寸_256_650", "2.7");
            } else {
                Analytics.logEvent("FA编辑页_人脸尺寸_650", "2.7");
            }
        }
        // The panel is created on first export and kept on the activity for later steps such as
        // type 6.
        if (activity.exportPanel == null) {
            activity.exportPanel = new FaceAnimExportPanel(activity, activity.binding);
        }

        // VIP users start exporting at once with canExport already true.
        if (VipManager.hasVip()) {
            activity.exportPanel.startExport(activity.project.projectFaceAnim.resultPath);
            activity.exportPanel.canExport = true;
            activity.exportPanel.showPanel();
        } else {
            // While the flag is false, which is also the default, the user sees AdDialog;
            // otherwise the ad path runs directly.
            if (!SpUtil.getBoolean2("NEED_SHOW_AD_TIP_DIALOG", false)) {
                AdDialog dialog = new AdDialog(activity, new FaceAnimAdCallback(activity));
                dialog.show();
            } else {
                Analytics.logEvent("FA编辑页_任务弹窗_观看广告", "2.7");
                // Without a network connection the export is cancelled and the method returns
                // before the closing "appear" event is logged.
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtil.showToastWithDuration(activity.getApplicationContext().getString(R.string.load_ad_fail), Toast.LENGTH_SHORT);
                    Analytics.logEvent("FA编辑页_任务弹窗_关闭", "2.7");
                    if (activity.exportPanel != null) {
                        activity.exportPanel.cancelExport();
                    }
                    return;
                } else {
                    // Export starts with canExport false; exportAfterLoadAd is the step that later
                    // sets it true and calls exportIfReady.
                    activity.exportPanel.canExport = false;
                    activity.exportPanel.startExport(activity.project.projectFaceAnim.resultPath);
                    activity.exportPanel.showPanel();
                    // DelayedFaceAnimTask runs 2000 ms later on contentLayout.
                    activity.binding.contentLayout.postDelayed(new DelayedFaceAnimTask(activity), 2000);
                }
            }
            // Logged after either AdDialog or the ad path, but not after the no-network return.
            Analytics.logEvent("FA编辑页_任务弹窗_出现", "2.7");
        }
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                activity.binding.imgFaceAnimSurface.refresh();
                return;
            case 1:
                this.initDataAndView();
                return;
            case 2:
                activity.binding.imgFaceAnimSurface.refresh();
                return;
            case 3:
                this.recognizeFaceAgain();
                return;
            case 4:
                this.startExport();
                return;
            case 5:
                this.initViewAndLogic();
                return;
            case 6:
                this.exportAfterLoadAd();
                return;
            default:
                this.exportAfterAuth();
        }
    }
}
