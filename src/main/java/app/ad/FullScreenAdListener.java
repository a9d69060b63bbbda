/*
 * Forwards full-screen video ad events from the ad SDK to the manager that created it. Closing the
 * ad notifies the manager's current launch request, if one is set; showing is only logged, and the
 * other events are ignored.
 */
package app.ad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final ScreenAdManager manager;

    public FullScreenAdListener(ScreenAdManager screenAdManager) {
        this.manager = screenAdManager;
    }

    @Override
    public void onAdClose() {
        LaunchRequest launchRequest;
        Log.e("ScreenAdManager", "onAdClose: ");
        // The request is read when the ad closes, so the one stored by the latest showAd call is
        // the one notified.
        launchRequest = this.manager.launchRequest;
        if (launchRequest != null) {
            launchRequest.onAdClosed();
        }
    }

    @Override
    public void onAdShow() {
        Log.e("ScreenAdManager", "onAdShow: ");
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onVideoComplete() {
    }
}
