/*
 * Reports app-download progress from the ad SDK to a RewardAdManager through its downloading flag.
 * onIdle clears the flag and onDownloadActive sets it. The paused, failed, finished and installed
 * callbacks only write their arguments to the "DML" log and leave the flag unchanged.
 */
package rewardad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public class AppDownloadListener implements TTAppDownloadListener {
    public final RewardAdManager manager;

    public AppDownloadListener(RewardAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onIdle() {
        // The flag is cleared unconditionally, whatever state the download was in before.
        manager.downloading = false;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        // The field is written only while it is false, so repeated progress callbacks during one
        // download leave it untouched.
        if (!manager.downloading) {
            manager.downloading = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
    }
}
