/*
 * Handles the two outcomes of an upgrade dialog on the album viewing screen. Confirming logs an
 * analytics event and opens the purchase screen with the source "upgradeDialog"; cancelling only
 * logs an event.
 */
package app.album.listener;

import app.billing.Analytics;
import app.callback4.Cancelable;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;

public class ShowUpgradeListener implements Cancelable{
    public final AlbumShowActivity activity;

    public ShowUpgradeListener(AlbumShowActivity activity){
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
