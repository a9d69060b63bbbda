package app.contrast;

import com.velnoza.enhancefox.view.contrast.SuperContrastView;

import download.DownloadManager;
import download.DownloadState;

/**
 * A single shared instance. The class holds no state, so one object serves every download.
 */
public final class SuperContrastProgressListener implements DownloadManager.DownloadListener {
    public static final SuperContrastProgressListener instance = new SuperContrastProgressListener();

    @Override
    public final void onProgress(String url, long currentLength, long totalLength, DownloadState downloadState) {
        int state = SuperContrastView.DEFAULT_STATE;
    }
}
