/*
 * Logs each download and install event the ad SDK reports for a banner ad and keeps no state of
 * its own.
 */
package ad.banner;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public class DownloadListener implements TTAppDownloadListener {
    public DownloadListener(BannerAdHandler h) {
    }
    
    @Override
    public void onIdle() {
        Log.e("BannerAdHandler", "onIdle: ");
    }
    
    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Only the event name is logged here; byte counts and names are dropped.
        Log.e("BannerAdHandler", "onDownloadActive: ");
    }
    
    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e("BannerAdHandler", "onDownloadPaused: ");
    }
    
    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e("BannerAdHandler", "onDownloadFailed: ");
    }
    
    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // The finished download is logged under a loadExpressAd label with the app name; byte
        // count and file name are left out.
        Log.e("BannerAdHandler", "loadExpressAd: " + appName);
    }
    
    @Override
    public void onInstalled(String fileName, String appName) {
        Log.e("BannerAdHandler", "onInstalled: ");
    }
}
