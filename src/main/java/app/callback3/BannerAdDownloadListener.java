/*
 * Watches the download of an app promoted by a banner ad for BannerAdActivity. Only two events
 * act: an active download sets the activity's adLoading flag, and a finished download logs the app
 * name at error level. Idle, paused, failed and installed events are ignored.
 */
package app.callback3;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.velnoza.enhancefox.activity.BannerAdActivity;

public class BannerAdDownloadListener implements TTAppDownloadListener {
    public final BannerAdActivity activity;

    public BannerAdDownloadListener(BannerAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress events arrive repeatedly, but the flag is only written the first time it is
        // found false.
        if (!activity.adLoading) {
            activity.adLoading = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        android.util.Log.e("BannerAdActivity", "loadExpressAd: " + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }
}
