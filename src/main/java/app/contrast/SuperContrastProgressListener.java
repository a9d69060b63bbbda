/*
 * Shared no-op download listener. Its single instance can be passed wherever a DownloadListener is
 * required but progress updates are not needed.
 */
package app.contrast;

import download.DownloadManager;
import download.DownloadState;

public final class SuperContrastProgressListener implements DownloadManager.DownloadListener {
    public static final SuperContrastProgressListener instance = new SuperContrastProgressListener();

    @Override
    public final void onProgress(String url, long currentLength, long totalLength, DownloadState downloadState) {
    }
}
