/*
 * Handles the two outcomes of an upgrade dialog opened from the album detail screen. Confirming
 * logs an analytics event and opens the purchase screen with the source "upgradeDialog";
 * cancelling only logs an event.
 */
package app.album.listener;

import app.billing.Analytics;
import app.callback4.Cancelable;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;

public class DetailUpgradeListener implements Cancelable {
    public final AlbumDetailActivity activity;

    public DetailUpgradeListener(AlbumDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void start() {
        Analytics.logEvent("照片扫描_立即升级弹窗_内购页", "3.1");
        CommonUtils.startPurchaseActivity(activity, "upgradeDialog");
    }

    @Override
    public void cancel() {
        Analytics.logEvent("照片扫描_立即升级弹窗_取消", "3.1");
    }
}
