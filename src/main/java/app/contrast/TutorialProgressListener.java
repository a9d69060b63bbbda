/*
 * No-op download listener kept as a shared singleton, for callers that must supply a
 * DownloadListener but ignore progress.
 */
package app.contrast;

import download.DownloadManager;
import download.DownloadState;

public final class TutorialProgressListener implements DownloadManager.DownloadListener {
    public static final TutorialProgressListener instance = new TutorialProgressListener();

    @Override
    public final void onProgress(String url, long currentLength, long totalLength, DownloadState downloadState) {
    }
}
