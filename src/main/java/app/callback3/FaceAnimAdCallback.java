/*
 * Handles the face animation ad tip dialog. Watching an ad starts the export and shows a rewarded
 * ad, or cancels the export when offline. Choosing purchase opens the purchase page, and closing
 * cancels the export.
 */
package app.callback3;

import android.widget.Toast;

import app.billing.Analytics;
import app.dialog4.AdDialog;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.activity.FaceAnimActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtil;

public class FaceAnimAdCallback implements AdDialog.AdDialogListener {
    public final FaceAnimActivity activity;

    public FaceAnimAdCallback(FaceAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWatchAd() {
        Analytics.logEvent("FA编辑页_任务弹窗_观看广告", "2.7");
        // With no network, a load_ad_fail toast is shown and the export is cancelled. The same
        // close event is logged as in onClose.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToastWithDuration(activity.getApplicationContext().getString(R.string.load_ad_fail), Toast.LENGTH_SHORT);
            Analytics.logEvent("FA编辑页_任务弹窗_关闭", "2.7");
            if (activity.exportPanel != null)
                activity.exportPanel.cancelExport();
        } else {
            // canExport is cleared before the export of the project's resultPath starts and the
            // rewarded ad is shown.
            activity.exportPanel.canExport = false;
            activity.exportPanel.startExport(activity.project.projectFaceAnim.resultPath);
            FaceAnimActivity.showRewardAd(activity);
        }
    }

    @Override
    public void onPurchase() {
        Analytics.logEvent("FA编辑页_任务弹窗_内购页", "2.7");
        CommonUtils.startPurchaseActivity(activity, "FaceAnimWatchAdCountDownTipDialog");
        activity.openedPurchase = true;
    }

    @Override
    public void onNeedShowTipChanged(boolean b) {
        // Saves the dialog's show-tip choice under NEED_SHOW_AD_TIP_DIALOG.
        SpUtil.putBoolean2("NEED_SHOW_AD_TIP_DIALOG", b);
    }

    @Override
    public void onClose() {
        Analytics.logEvent("FA编辑页_任务弹窗_关闭", "2.7");
        if (activity.exportPanel != null)
            activity.exportPanel.cancelExport();
    }
}
