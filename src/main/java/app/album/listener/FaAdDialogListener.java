/*
 * Handles the ad-offer dialog on the face-animation edit screen. Watching an ad starts the export,
 * buying opens the purchase screen, and closing cancels the export. The "show again" checkbox
 * state is stored through SpUtil. The watch, purchase and close handlers log an analytics event
 * first.
 */
package app.album.listener;

import android.app.Activity;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtil;

import java.util.Objects;

import app.dialog4.AdDialog;
import app.billing.Analytics;
import app.panel.FaceAnimExportController;
import app.util3.CommonUtils;

public class FaAdDialogListener implements AdDialog.AdDialogListener {
    public final AlbumFaEditActivity activity;

    public FaAdDialogListener(AlbumFaEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWatchAd() {
        Analytics.logEvent("FA编辑页_任务弹窗_观看广告", "2.7");

        // Without a network the ad cannot load, so this path behaves like closing the dialog: it
        // shows a toast, logs the close event and cancels the export.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToastWithDuration(activity.getApplicationContext().getString(R.string.load_ad_fail), Toast.LENGTH_SHORT);
            Analytics.logEvent("FA编辑页_任务弹窗_关闭", "2.7");

            FaceAnimExportController ctrl = activity.exportController;

            if (ctrl != null) {
                ctrl.cancelExport();
            }

            return;
        }

        // exportController must be non-null here; FaEditTask kind 3 creates it before showing this
        // dialog. Playback starts at once here, whereas FaEditTask's no-dialog path waits 1000 ms.
        activity.exportController.canExport = false;
        activity.exportController.startExport(activity.project.projectFaceAnim.resultPath);
        AlbumFaEditActivity.playFaceAnim(activity);
    }

    @Override
    public void onPurchase() {
        Analytics.logEvent("FA编辑页_任务弹窗_内购页", "2.7");


        AlbumFaEditActivity current = activity;

        Objects.requireNonNull(current);

        Activity act = activity;
        Objects.requireNonNull(act);

        // The purchase screen receives a source tag naming where it was opened from, and the
        // adWatched flag is set after it is started.
        CommonUtils.startPurchaseActivity(act, "FaceAnimWatchAdCountDownTipDialog");
        activity.adWatched = true;
    }

    @Override
    public void onNeedShowTipChanged(boolean checked) {
        SpUtil.putBoolean2("NEED_SHOW_AD_TIP_DIALOG", checked);
    }

    @Override
    public void onClose() {
        Analytics.logEvent("FA编辑页_任务弹窗_关闭", "2.7");

        FaceAnimExportController ctrl = activity.exportController;

        // The null check lets closing work even when no export controller exists.
        if (ctrl != null) {
            ctrl.cancelExport();
        }
    }
}
