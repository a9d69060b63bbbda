/*
 * Responds to the processing-interrupted dialog in FaceAnimActivity, logging an analytics event
 * for each of its four actions. Closing cancels the export when the export panel exists. Watching
 * the ad restarts processing through a static activity method. Purchasing opens the purchase
 * screen and marks the activity as interrupted.
 */
package app.callback3;

import app.billing.Analytics;
import app.dialog4.ProcessingInterruptedDialog;
import app.panel.FaceAnimExportPanel;
import app.util3.CommonUtils;

import com.velnoza.enhancefox.activity.FaceAnimActivity;

public class FaceAnimCallback implements ProcessingInterruptedDialog.ExitAdCallback {
    public final FaceAnimActivity faceAnimActivity;

    public FaceAnimCallback(FaceAnimActivity activity) {
        this.faceAnimActivity = activity;
    }

    @Override
    public void onClose() {
        Analytics.sendEvent("内购页_人脸增强_退出处理广告_关闭", "2.1");
        FaceAnimExportPanel faceAnimExportPanel = faceAnimActivity.exportPanel;
        if (faceAnimExportPanel != null) {
            faceAnimExportPanel.cancelExport();
        }
    }

    @Override
    public void onShow() {
        Analytics.sendEvent("FA编辑页_退出处理广告", "2.7");
    }

    @Override
    public void onWatchAd() {
        Analytics.sendEvent("FA编辑页_退出处理广告_重看", "2.1");
        FaceAnimActivity.restartProcessing(faceAnimActivity);
    }

    @Override
    public void onPurchase() {
        FaceAnimActivity faceAnimActivity2 = faceAnimActivity;
        Analytics.sendEvent("FA编辑页_退出处理广告_内购页", "2.1");
        CommonUtils.startPurchaseActivity(faceAnimActivity2, "FaceAnimProcessingInterruptedDialog");
        // isInterrupted is set only on this purchase path, not on close or watch-ad.
        faceAnimActivity2.isInterrupted = true;
    }
}
